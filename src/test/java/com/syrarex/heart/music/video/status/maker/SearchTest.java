/*
 * Checks searching from the home screen. A title taken from the first home row is typed,
 * upper-cased, into the search box, and the SearchActivity built from the captured intent must
 * list it as the one result. Its row is then used to share, download and open the template: first
 * with the video's catalog files renamed away, so the attempts fail, then with them renamed back
 * in a finally block. The test ends by clearing the search text and then typing text that matches
 * nothing.
 */
package com.syrarex.heart.music.video.status.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrarex.heart.music.video.status.maker.Database.TemplateDB;
import com.syrarex.heart.music.video.status.maker.activity.GalleryActivity;
import com.syrarex.heart.music.video.status.maker.activity.SearchActivity;
import com.syrarex.heart.music.video.status.maker.activity.VideoSelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class SearchTest extends AppTestBase {

    @Test
    public void searchListsMatchingTitlesSharesDownloadsAndUsesARowAndSaysWhenNothingMatches() {
        VideoSelectionActivity home = startHome();
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        String title = ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString();
        // The query is the title after its first space, upper-cased, so "Sad Status 1" would give
        // "STATUS 1"; the match must ignore case and need only part of the title.
        String query = title.substring(title.indexOf(' ') + 1).toUpperCase();

        home.findViewById(R.id.tv_search).performClick();
        EditText box = home.findViewById(R.id.editText);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent open = nextStarted(SearchActivity.class);
        // The search carries the id of the first category, the tab the home screen opens on.
        assertEquals(MyApplication.tabModels.getData().get(0).getId(), open.getIntExtra("category_Id", 0));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ListView list = search.findViewById(R.id.listview);
        waitFor("the search results", () -> search.findViewById(R.id.iv_setdataImage).getVisibility() == View.GONE);
        assertEquals(1, list.getAdapter().getCount());
        String[] v = catalogVideo(1);
        // Walks the catalog from id 1 and stops at the first row whose title column (3) equals the
        // shown title.
        for (int id = 2; !v[3].equals(title); id++) {
            v = catalogVideo(id);
        }
        File template = new File(MyApplication.blackvideofolder, v[5]);
        template.delete();
        // The row view is made directly from the adapter and kept for the rest of the test, rather
        // than taken from the list's children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.tv_notfound).getVisibility());

        // While the server has lost the video's files, a share shares nothing and keeps no copy,
        // and the row's and the player's downloads leave the template not downloaded.
        File shared = new File(MyApplication.sharevideofolder, v[4]);
        shared.delete();
        View player = search.findViewById(R.id.lv_video);
        // Renaming the original video and the template to .lost means the server no longer has
        // them; the finally block renames them back even if an assert fails.
        File[] served = {new File(CATALOG, v[4]), new File(CATALOG, v[5])};
        for (File f : served) {
            assertTrue(f.renameTo(new File(f.getPath() + ".lost")));
        }
        try {
            row.findViewById(R.id.iv_share).performClick();
            // iv_share shows again when the attempt ends.
            waitFor("the failed share", () -> row.findViewById(R.id.iv_share).getVisibility() == View.VISIBLE);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(shared.exists());
            row.findViewById(R.id.iv_next).performClick();
            waitFor("the row's failed download", () -> row.findViewById(R.id.iv_next).getVisibility() == View.VISIBLE);
            assertEquals("Download", text(row, R.id.tv_create));
            row.performClick();
            assertEquals(View.VISIBLE, player.getVisibility());
            player.findViewById(R.id.tv_create).performClick();
            waitFor("the player's failed download", () -> player.findViewById(R.id.tv_create).getVisibility() == View.VISIBLE);
            assertEquals("Download", text(player, R.id.tv_create));
            assertFalse(template.exists());
            TemplateDB none = new TemplateDB(search);
            none.open();
            // checkTemplate is keyed by the original video's URL, and the failed downloads must
            // leave no entry.
            assertFalse(none.checkTemplate(media(v[4])));
            none.close();
        } finally {
            for (File f : served) {
                new File(f.getPath() + ".lost").renameTo(f);
            }
        }
        player.findViewById(R.id.iv_close).performClick();

        row.findViewById(R.id.iv_share).performClick();
        Intent send = nextAction(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(MyApplication.sharevideofolder, stream.getLastPathSegment()).length() > 0);

        row.findViewById(R.id.iv_next).performClick();
        waitFor("the row's download", () -> text(row, R.id.tv_create).equals("Use now"));
        TemplateDB templates = new TemplateDB(search);
        templates.open();
        assertTrue(templates.checkTemplate(media(v[4])));
        // Both globals are set to other values first, so the next asserts show that Use now writes
        // them.
        MyApplication.overlayVideo = "another template";
        MyApplication.staticSecond = 0;
        row.findViewById(R.id.iv_next).performClick();
        // Use now must open GalleryActivity with the row's img_count (column 9), point
        // overlayVideo at the downloaded template, and set staticSecond from the second column
        // (10).
        assertEquals(Integer.parseInt(v[9]), nextStarted(GalleryActivity.class).getIntExtra("ImageCount", 0));
        assertEquals(template.getAbsolutePath(), MyApplication.overlayVideo);
        assertEquals(Integer.parseInt(v[10]), MyApplication.staticSecond);

        // Cleared, the box lists both pages the home tab had asked for (six Love videos).
        search.findViewById(R.id.iv_searchclose).performClick();
        assertEquals(6, list.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.editText)).setText("no such title");
        // Text that matches nothing empties the list without any search action, and tv_notfound
        // then shows.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_notfound).getVisibility());
    }
}
