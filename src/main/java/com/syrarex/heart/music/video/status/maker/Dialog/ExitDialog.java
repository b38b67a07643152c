/*
 * An empty class with no fields, constructors beyond the default, or methods.
 */
package com.syrarex.heart.music.video.status.maker.Dialog;

public  class ExitDialog {
}
