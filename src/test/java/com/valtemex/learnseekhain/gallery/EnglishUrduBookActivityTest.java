/*
 * Checks that each book button on the main menu opens EnglishUrduBookActivity with its pages laid
 * out differently: book 1 in a ListView and book 2 in a GridView. Both tests go through open. It
 * follows the started intent into the activity, checks that the page view is visible and has the
 * expected count, and then builds each page through the adapter so that its picture can be
 * awaited.
 */
package com.valtemex.learnseekhain.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valtemex.learnseekhain.AppTest;
import com.valtemex.learnseekhain.MainActivity;
import com.valtemex.learnseekhain.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EnglishUrduBookActivityTest extends AppTest {
    /** Opens the book from the main menu and waits for its pages' pictures. */
    private static AbsListView open(int button, int pagesId, int pageCount) throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        tap(main.findViewById(button));
        EnglishUrduBookActivity book = Robolectric.buildActivity(EnglishUrduBookActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AbsListView pages = book.findViewById(pagesId);
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertEquals(pageCount, pages.getAdapter().getCount());
        for (int i = 0; i < pageCount; i++) {
            // No view is offered for reuse, and the picture may not be set yet when getView
            // returns, hence the wait before checking for a 120-pixel-wide bitmap.
            ImageView page = (ImageView) pages.getAdapter().getView(i, null, pages);
            waitUntil(() -> page.getDrawable() instanceof BitmapDrawable);
            assertEquals(120, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        }
        return pages;
    }

    @Test
    public void book1ShowsItsPagesInAList() throws Exception {
        assertEquals(ListView.class, open(R.id.btn_book1, R.id.list, 3).getClass());
    }

    @Test
    public void book2ShowsItsPagesInAGrid() throws Exception {
        assertEquals(GridView.class, open(R.id.btn_book2, R.id.grid, 2).getClass());
    }
}
