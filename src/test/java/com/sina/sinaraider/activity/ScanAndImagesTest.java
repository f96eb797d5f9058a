/*
 * Tests the scan screen, which matches installed packages against the server's games and follows
 * them, and the image viewer. @Before starts the server, destroys the ScanManager and unfollows
 * game 9407. The scan tests either register the game's package with the shadow PackageManager so
 * it is found, or leave it out so the game is recommended, and read follows back from
 * GameAttentionManager. The viewer test writes small PNG files to the cache directory and hands
 * their file URIs to ImageBrowseActivity through an ImagesBrowseModel.
 */
package com.sina.sinaraider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sina.sinaraider.AppHost;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import ylzt.server.ApiServer;

/** Scanning the device for the server's games and following them; the image viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScanAndImagesTest {

    /** From the seed: the game, its id and the package an installed copy has. */
    private static final String GAME = "石桥传说";
    private static final String GAME_ID = "9407";
    private static final String PACKAGE = "com.stonebridge.legend";

    @Before
    public void freshScanAndFollows() throws Exception {
        // the managers outlive one app start in the test JVM: start from no scan and no follow
        AppHost.startServer();
        ScanManager.getInstance().destroy();
        // A model carrying only the game id is passed, with a null callback, so the unfollow is
        // not awaited.
        RaidersHomeGameModel game = new RaidersHomeGameModel();
        game.setAbsId(GAME_ID);
        GameAttentionManager.getInstance().requestToUnAttentionGame(game, null);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private static View scanScreen() {
        // Each call launches a new scan activity with an empty intent and returns its decor view.
        return AppHost.launch(ScanManagerAppActivity.class, new Intent()).getWindow().getDecorView();
    }

    private static boolean shows(View screen, String text) throws InterruptedException {
        return AppHost.waitFor(() -> AppHost.texts(screen).contains(text));
    }

    @Test
    public void theScanFindsTheInstalledGameAndFollowsIt() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = PACKAGE;
        // Registers an installed copy of the game's package so the scan finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        View screen = scanScreen();
        // The count label is the scan_num_text string with the number 1 appended, through string
        // concatenation.
        String found = RuntimeEnvironment.getApplication().getString(R.string.scan_num_text) + 1;
        // The screen's texts are the failure message, so a failing run shows what was visible.
        assertTrue(AppHost.texts(screen).toString(), shows(screen, found) && shows(screen, GAME));
        assertTrue(AppHost.texts(screen).contains("全部关注"));

        ViewGroup list = screen.findViewById(R.id.scan_list);
        // The first row's follow image starts unselected because @Before unfollowed the game.
        View follow = list.getChildAt(0).findViewById(R.id.attend_image);
        assertFalse(follow.isSelected());
        follow.performClick();
        // Polls the manager first, then the row, since the view is refreshed after the follow is
        // recorded.
        assertTrue(AppHost.waitFor(() -> GameAttentionManager.getInstance().hasAttentionGameById(GAME_ID)));
        assertTrue(AppHost.waitFor(() -> list.getChildAt(0).findViewById(R.id.attend_image).isSelected()));
    }

    @Test
    public void withNoGameInstalledItRecommendsThenShowsNoResult() throws Exception {
        View screen = scanScreen();
        // With nothing installed, the game appears under the recommendation heading and no count
        // label is shown.
        assertTrue(AppHost.texts(screen).toString(), shows(screen, "为您推荐：") && shows(screen, GAME));
        assertFalse(AppHost.texts(screen).toString(),
                AppHost.texts(screen).contains(RuntimeEnvironment.getApplication().getString(R.string.scan_num_text) + 1));
        screen.findViewById(R.id.tv_follow_all).performClick();
        assertTrue(AppHost.waitFor(() -> GameAttentionManager.getInstance().hasAttentionGameById(GAME_ID)));

        // scanning again: nothing installed and nothing left to recommend
        screen.findViewById(R.id.roundProgressBar).performClick();
        assertTrue(AppHost.texts(screen).toString(), shows(screen, "扫描无结果~"));
        assertFalse(AppHost.texts(screen).contains(GAME));

        // the game unfollowed elsewhere is recommended again
        GameAttentionManager.getInstance().requestToUnAttentionGame(
                GameAttentionManager.getInstance().getAttentionList().get(0), null);
        screen.findViewById(R.id.roundProgressBar).performClick();
        assertTrue(AppHost.texts(screen).toString(), shows(screen, "为您推荐：") && shows(screen, GAME));
    }

    /** Whether the page the pager shows holds its loaded picture. */
    private static boolean showsPicture(ViewGroup pager) {
        // The shown page is the child whose left edge equals the pager's scrollX: at 360dp on
        // xhdpi, pages 720 px wide with no margin, page 1 sits at 720 when scrollX is 720.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every child is cast to ImageView, so the pager's pages must be bare ImageViews.
            ImageView image = (ImageView) pager.getChildAt(i);
            if (image.getLeft() == pager.getScrollX() && image.getDrawable() instanceof BitmapDrawable) {
                return true;
            }
        }
        return false;
    }

    private static String picture(String name, int colour) throws Exception {
        // An 8x8 bitmap filled with one colour, saved as PNG in the cache directory and returned
        // as a file URI, so the viewer loads it from the device.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    @Test
    public void theImageViewerShowsALocalPictureWithItsText() throws Exception {
        // Two images with curPos 1 open on the second, so the viewer shows "2/2" with the title
        // and text at index 1.
        ImagesBrowseModel model = new ImagesBrowseModel();
        model.setImageUrlArray(Arrays.asList(picture("first.png", Color.BLUE), picture("chest.png", Color.RED)));
        model.setTitleList(Arrays.asList("第一张", "宝箱位置"));
        model.setContentList(Arrays.asList("", "入口左侧第一个"));
        model.setCurPos(1);
        // A plain activity is the starter, so the intent start queues can be read from its shadow.
        Activity article = AppHost.launch(Activity.class, new Intent());
        ImageBrowseActivity.start(article, model);
        Intent started = shadowOf(article).getNextStartedActivity();
        ImageBrowseActivity viewer = AppHost.launch(ImageBrowseActivity.class, started);

        View screen = viewer.getWindow().getDecorView();
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2/2", "宝箱位置", "入口左侧第一个")));
        ViewPager pager = screen.findViewById(R.id.image_browse_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppHost.waitFor(() -> showsPicture(pager)));

        // Tapping the shown picture finishes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }
}
