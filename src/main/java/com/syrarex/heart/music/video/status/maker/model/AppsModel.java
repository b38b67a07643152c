package com.syrarex.heart.music.video.status.maker.model;

/**
 * An entry of MyApplication.appsModels, the list of other apps offered on the exit screen. No
 * entries are loaded, so it has no fields.
 */
public class AppsModel {
}
