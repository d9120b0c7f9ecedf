/*
 * Drives the app end to end under Robolectric against a Python server process that setUp starts
 * for each test at the api_url address and tearDown kills. UI tests build MainActivity, run the
 * main looper until the asynchronous callbacks have filled the list, then tap views and read texts
 * or drawable resource ids. API tests call apiRest synchronously and join several results into one
 * string per assertion.
 */
package com.sysatec.app;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysatec.app.adapter.WallpaperAdapter;
import com.sysatec.app.api.apiClient;
import com.sysatec.app.api.apiRest;
import com.sysatec.app.entity.ApiResponse;
import com.sysatec.app.entity.Wallpaper;
import com.sysatec.app.manager.FavoritesStorage;
import com.sysatec.app.ui.MainActivity;
import com.sysatec.app.ui.WallpaperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Built once per test instance; the API tests use execute, which returns on the calling thread
     * instead of posting a callback.
     */
    private final apiRest api = apiClient.getClient(RuntimeEnvironment.getApplication()).create(apiRest.class);
    private Process backend;

    /** The backend stand-in at api_url, once it listens. */
    static Process start() throws IOException {
        // The server gets api_url as its argument; stderr is thrown away while stdout stays piped.
        Process backend = new ProcessBuilder("python3", "stubs/backend/server.py", RuntimeEnvironment.getApplication().getString(R.string.api_url))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Blocks until the server writes its first byte to stdout; if the process exits first,
        // read returns -1 and start returns anyway.
        backend.getInputStream().read();
        return backend;
    }

    @Before
    public void setUp() throws IOException {
        backend = start();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Waiting for exit ensures the old process is gone before the next test starts a new one
        // at the same address.
        backend.destroyForcibly().waitFor();
    }

    /** Runs the main looper until done (ten seconds at most); tells whether it is. */
    static boolean idle(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms give the ten seconds; idleFor runs main-looper tasks due by then,
        // including callbacks posted by apiClient's executor, while the real sleep lets the HTTP
        // threads progress.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    static RecyclerView loaded(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view_main);
        // The result of idle is ignored; after a timeout the list comes back empty and the
        // caller's assertions fail.
        idle(() -> list.getChildCount() > 0);
        return list;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the card's heart; gives the icon it shows then. */
    private static int heart(View card) {
        ImageView heart = card.findViewById(R.id.image_view_fav_wallpaper_item);
        heart.performClick();
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    private static <T> T body(Call<T> call) throws IOException {
        // execute runs the request on this thread and blocks; Retrofit gives a null body for an
        // unsuccessful status.
        return call.execute().body();
    }

    private static String value(Call<ApiResponse> call, String name) throws IOException {
        ApiResponse response = body(call);
        // Joins the code and one value, e.g. 200 and 1 give 200 1; a missing name gives null, as
        // in 400 null.
        return response.getCode() + " " + response.getValues().get(name);
    }

    private static String titles(Call<List<Wallpaper>> call) throws IOException {
        String titles = "";
        for (Wallpaper wallpaper : body(call)) {
            titles += wallpaper.getTitle() + ";";
        }
        return titles;
    }

    @Test
    public void homeShowsSlidesThenWallpapers() throws Exception {
        RecyclerView list = loaded(Robolectric.setupActivity(MainActivity.class));
        ViewGroup dots = (ViewGroup) list.getChildAt(0).findViewById(R.id.view_pager_indicator);
        // Four rows are the slide row and three wallpapers; the indicator has three dots and the
        // one at index 1 is expected to be selected.
        assertEquals("4 3 true", list.getChildCount() + " " + dots.getChildCount() + " " + dots.getChildAt(1).isSelected());
        View card = list.getChildAt(1), last = list.getChildAt(3);
        assertEquals("Deep Sea Ben Okoro", text(card, R.id.text_view_wallpaper_item_title) + " " + text(card, R.id.text_view_wallpaper_item_user));
        assertTrue(idle(() -> shadowOf(((ImageView) card.findViewById(R.id.image_view_wallpaper_item)).getDrawable()).getCreatedFromResId() != R.drawable.placeholder));
        // requestRectangleOnScreen reports whether any parent scrolled, so this expects the last
        // row to need scrolling into view.
        assertTrue(last.requestRectangleOnScreen(new Rect(0, 0, 1, last.getHeight()), true));
        // A separate adapter with no slide list, over the wallpapers from wallpaperByMe(0, 2),
        // which browse expects to hold two.
        WallpaperAdapter adapter = new WallpaperAdapter(body(api.wallpaperByMe(0, 2)), null, (Activity) list.getContext());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 1);
        // Binding both positions into one holder in turn checks that the second bind leaves the
        // review label GONE whatever the first bind set.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.text_view_review_wallpaper_item).getVisibility());
    }

    @Test
    public void cardOpensItsDetail() throws Exception {
        Activity home = Robolectric.setupActivity(MainActivity.class);
        loaded(home).getChildAt(1).performClick();
        assertEquals(R.anim.enter, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        // The intent MainActivity started is replayed into a built WallpaperActivity, so its
        // extras drive the detail view.
        View detail = Robolectric.buildActivity(WallpaperActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        assertEquals("Deep Sea: Blue water by day/night\n1080x2340 \u00b7 1.6 MB \u00b7 image/jpg\n80 downloads \u00b7 0 comments",
                text(detail, R.id.text_view_wallpaper_activity_title) + ": " + text(detail, R.id.text_view_wallpaper_activity_details));
    }

    @Test
    public void heartTogglesAStoredFavorite() throws Exception {
        View card = loaded(Robolectric.setupActivity(MainActivity.class)).getChildAt(1);
        assertEquals(R.drawable.ic_fav_done, heart(card));
        assertEquals(R.drawable.ic_fav, heart(card));
        // After the undo the stored value is an empty list, not null, so size gives 0 instead of
        // throwing.
        assertEquals(0, new FavoritesStorage(card.getContext()).loadFavorites().size());
    }

    @Test
    public void unFavoritingLeavesTheFavoritesScreen() throws Exception {
        Activity home = Robolectric.setupActivity(MainActivity.class);
        heart(loaded(home).getChildAt(1));
        heart(loaded(home).getChildAt(2));
        // The click goes through showFavorites, which starts a second MainActivity with the
        // favorites extra.
        home.findViewById(R.id.button_main_favorites).performClick();
        RecyclerView favorites = loaded(Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get());
        // Unfavoriting on this screen must drop the row at once, leaving one card.
        heart(favorites.getChildAt(0));
        assertEquals("1 Red Circles", favorites.getChildCount() + " " + text(favorites.getChildAt(0), R.id.text_view_wallpaper_item_title));
    }

    @Test
    public void browse() throws IOException {
        assertEquals("Red Circles;Blue Lake;Deep Sea;", titles(api.wallpaperAll("downloads", 0)));
        assertEquals("Deep Sea;Blue Lake;", titles(api.wallpaperByCategory(0, 2)));
        assertEquals("Red Circles;", titles(api.wallpaperByColor(0, 3)));
        // The query differs in case from the description checked in cardOpensItsDetail, yet it
        // still finds that wallpaper.
        assertEquals("Deep Sea;", titles(api.wallpaperBysearch(0, "WATER by day/night")));
        assertEquals("Deep Sea;", titles(api.wallpaperByUser(0, 2)));
        assertEquals("Sunset Draft;Deep Sea;", titles(api.wallpaperByMe(0, 2)));
    }

    @Test
    public void comments() throws IOException {
        // A blank comment is refused with 400 and carries no comments value; a real one brings the
        // count to 1.
        assertEquals("400 null", value(api.addComment("2", 1, " "), "comments"));
        assertEquals("200 1", value(api.addComment("2", 1, "Lovely"), "comments"));
        assertEquals("Lovely", body(api.getComments(1)).get(0).getContent());
    }

    @Test
    public void accounts() throws IOException {
        String key = body(api.register("Cleo", "cleo", "secret", "email", "")).getValues().get("key");
        // Registering the same username with another password gives 400; the new account is
        // expected to answer to id 3.
        assertEquals("400 200", body(api.register("Cleo", "cleo", "wrong", "email", "")).getCode() + " " + body(api.checkUser("3", key)).getCode());
        assertEquals(200, (int) body(api.editToken(3, key, "token")).getCode());
        api.follow(1, 3, key).execute();
        assertEquals("200 true", value(api.getUser(1, 3), "follow"));
        assertEquals("Cleo Ana Ruiz", body(api.getFollowers(1)).get(0).getName() + " " + body(api.getFollowing(3)).get(0).getName());
    }

    @Test
    public void ratings() throws IOException {
        api.addRate("1", 2, 4.5f).execute();
        // The average covers both ratings: (4.5 + 3) / 2 = 3.75, while getRate returns the first
        // user's own 4.5.
        assertEquals("200 3.75", value(api.addRate("2", 2, 3f), "average"));
        assertEquals("200 4.5", value(api.getRate("1", 2), "rate"));
    }

    @Test
    public void catalogue() throws IOException {
        assertEquals("Sea Shapes #1E88E5", body(api.categoryList(1)).get(1).getTitle() + " " + body(api.CategoriesBy(2)).get(0).getTitle() + " " + body(api.ColorsBy(3)).get(0).getCode());
        assertEquals("2 3 3", body(api.SectionList()).size() + " " + body(api.categoryAll()).size() + " " + body(api.ColorList()).size());
    }

    @Test
    public void upload() throws IOException {
        byte[] photo = new byte[2048];
        // A 2048-byte photo goes up as the multipart part photo named sun.png, with the other
        // fields as plain arguments.
        api.uploadWallpaper(MultipartBody.Part.createFormData("photo", "sun.png", RequestBody.create(null, photo)), "1", "key-ana", "Sun", "3", "3").execute();
        Wallpaper sun = body(api.wallpaperByMe(0, 1)).get(0);
        assertEquals("Sun #E53935 png", sun.getTitle() + " " + sun.getColor() + " " + sun.getExtension());
        // Downloading the stored image URL must give back exactly the bytes sent.
        assertArrayEquals(photo, new URL(sun.getImage()).openStream().readAllBytes());
    }

    @Test
    public void counters() throws IOException {
        assertEquals("200 31 121", value(api.setWallpaper("1"), "sets") + " " + body(api.addDownload(1)));
    }

    @Test
    public void reportAndSupport() throws IOException {
        assertEquals("200 400", body(api.addReport(1, "Not mine")).getCode() + " " + body(api.addSupport("ana@localhost", "Ana", "")).getCode());
    }

    @Test
    public void device() throws IOException {
        // The same token is sent twice, and only the first call reports new as true.
        assertEquals("200 true 200 false", value(api.addDevice("token a"), "new") + " " + value(api.addDevice("token a"), "new"));
    }

    @Test
    public void version() throws IOException {
        assertEquals("200 202", body(api.check(3)).getCode() + " " + body(api.check(2)).getCode());
    }
}
