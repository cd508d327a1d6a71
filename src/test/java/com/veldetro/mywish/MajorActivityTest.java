package com.veldetro.mywish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Drives MajorActivity through its controls. Moving the pager sets the title and highlights one
 * tab. The tab strip and drawer entries switch pages, and the menu button toggles the drawer. The
 * music entry starts MusicListActivity. Back raises an exit prompt whose buttons either keep or
 * finish the activity. The drawer checks go through settle(), because its open state changes only
 * as animation frames are drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class MajorActivityTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets a freshly set-up activity.
     */
    private final MajorActivity activity =
            Robolectric.buildActivity(MajorActivity.class).setup().get();

    /**
     * The generic return type lets callers assign the found view to any View subtype without a
     * cast.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** Lets the drawer's animation run: it moves only while frames are drawn. */
    private void settle() {
        // Each bitmap side is at least 1, because the decor may not be measured yet and a
        // zero-sized bitmap cannot be created.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(
                Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms give about 960 ms of drawing, enough for the drawer to finish moving.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /**
     * A tab's state is read from its text color and from the resource its icon drawable was
     * created from.
     */
    private void assertTab(int textId, int iconId, int color, int icon) {
        assertEquals(activity.getColor(color), ((TextView) view(textId)).getCurrentTextColor());
        assertEquals(icon, shadowOf(((ImageView) view(iconId)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachPageSetsTitleAndHighlightsOnlyItsTab() {
        ViewPager pager = view(R.id.viewpager);
        TextView title = view(R.id.tv_title);

        // The pages are visited in the order 1, 2, 0. The pager starts on 0, so leaving 0 for last
        // makes it a real page change that must reset both tabs.
        pager.setCurrentItem(1);
        assertEquals("我的愿望", title.getText().toString());
        assertTab(R.id.tv_mywish, R.id.iv_my, R.color.white, R.mipmap.icon_my_cl);
        assertTab(R.id.tv_wish, R.id.iv_wish, R.color.white_60P, R.mipmap.icon_wish);

        pager.setCurrentItem(2);
        assertEquals("许愿", title.getText().toString());
        assertTab(R.id.tv_mywish, R.id.iv_my, R.color.white_60P, R.mipmap.icon_my);
        assertTab(R.id.tv_wish, R.id.iv_wish, R.color.white, R.mipmap.icon_wish_cl);

        pager.setCurrentItem(0);
        assertEquals("许愿池", title.getText().toString());
        assertTab(R.id.tv_mywish, R.id.iv_my, R.color.white_60P, R.mipmap.icon_my);
        assertTab(R.id.tv_wish, R.id.iv_wish, R.color.white_60P, R.mipmap.icon_wish);
    }

    @Test
    public void tabStripSwitchesPages() {
        ViewPager pager = view(R.id.viewpager);
        // Clicking the "my wish" row goes to page 1, and clicking the "wish" row goes to page 2.
        view(R.id.li_mywish).performClick();
        assertEquals(1, pager.getCurrentItem());
        view(R.id.li_wish).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void menuTogglesDrawerAndDrawerEntriesShowTheirPage() {
        DrawerLayout drawer = view(R.id.main_slide);
        View slide = view(R.id.drawer_1);
        ViewPager pager = view(R.id.viewpager);

        // The menu button opens the drawer on the first click and closes it on the second.
        // settle() runs after each click so isDrawerOpen sees the finished state.
        view(R.id.iv_menu).performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(slide));
        view(R.id.iv_menu).performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(slide));

        // The two arrays pair up: the entry at index i must show the page at index i, so havewish
        // goes to 2, mywish1 to 1 and allwish to 0.
        int[] entries = {R.id.tv_havewish, R.id.tv_mywish1, R.id.tv_allwish};
        int[] pages = {2, 1, 0};
        for (int i = 0; i < entries.length; i++) {
            // The drawer is opened before each entry, so the assertion proves that the click
            // itself closes it.
            drawer.openDrawer(slide);
            settle();
            view(entries[i]).performClick();
            settle();
            assertEquals(pages[i], pager.getCurrentItem());
            assertFalse(drawer.isDrawerOpen(slide));
        }
    }

    @Test
    public void musicEntryOpensMusicList() {
        view(R.id.tv_music).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), started.getComponent().getClassName());
        // Building the started activity checks that MusicListActivity does not finish itself
        // during setup.
        MusicListActivity music =
                Robolectric.buildActivity(MusicListActivity.class, started).setup().get();
        assertFalse(music.isFinishing());
    }

    /**
     * Sends a back key-down and requires it to be consumed. It then returns the newest AlertDialog
     * after checking that it shows the exit title and message.
     */
    private AlertDialog pressBack() {
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("确定退出应用吗？", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void backAsksBeforeExitAndOtherKeysGetDefaultHandling() {
        // A key other than back must return false, so the default handling runs, and no dialog may
        // be created.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog dialog = pressBack();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the queued dismissal before the checks. Cancel closes the prompt and leaves
        // the activity running.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press raises a new prompt. Confirming it finishes the activity.
        dialog = pressBack();
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
