/*
 * Opens the app from the launcher activity, optionally types a query, then prints the list rows
 * and renders the window to an image; the tests reuse its type and rows helpers.
 */
package madura.dictionary.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric, from the launcher activity, as the README says:
 * {@code mvn -q test -Dtest=RunApp [-Dquery=aku]}. Surefire leaves it out of the default test run.
 * It types the query, prints the rows that the list shows and their count, and writes the whole
 * window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp
{
	@Test
	public void run() throws IOException {
		// setup() drives the activity through its lifecycle until it is visible, so the fragment
		// is attached and the window has been laid out.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity adds the fragment into android.R.id.content, so that id finds it.
		WordListFragment fragment = (WordListFragment) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		// An empty default skips typing, so the full list is printed.
		String query = System.getProperty("query", "");
		if (!query.isEmpty()) {
			type(fragment.searchView, query);
		}
		List<String> rows = rows(fragment.listView);
		rows.forEach(System.out::println);
		System.out.println(rows.size() + " rows");

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so it holds the whole window.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument has no effect here.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}

	/** Types into the search view as a user's typing reaches it, and lets the filter finish. */
	static void type(SearchView searchView, String text) {
		// False sets the text without submitting it, as typing alone would.
		searchView.setQuery(text, false);
		// The adapter filters on its own thread, then publishes on the main looper.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		// The main looper is idled again because the filter results are posted there after the
		// background work, and only then does the list change.
		shadowOf(getMainLooper()).idle();
	}

	/** The rows that the list shows, in order. */
	static List<String> rows(ListView listView) {
		List<String> rows = new ArrayList<>();
		// getCount follows the adapter's current filtered contents, and each item is cast to
		// String.
		for (int i = 0; i < listView.getCount(); i++) {
			rows.add((String) listView.getItemAtPosition(i));
		}
		return rows;
	}
}
