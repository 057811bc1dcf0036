/*
 * Opens the app as it starts and checks the list and search view: their vertical layout, prefix
 * filtering on either side of an entry, restoring the list when the query is cleared, and a single
 * fragment after recreation. The type and rows helpers from RunApp drive the search view and read
 * the list.
 */
package madura.dictionary.ui;

import static madura.dictionary.ui.RunApp.rows;
import static madura.dictionary.ui.RunApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sukronjazuli.kamus_madura.R;

/** Both jobs, through the launcher activity as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class WordListFragmentTest
{
	/**
	 * Matches on "aku" and "lapar" on the Indonesian side, and "sengko’" starts with "sengko".
	 */
	private static final String AKU_LAPAR = "Aku lapar  =  Sengko’ lapar";

	private ActivityController<MainActivity> controller;
	private WordListFragment fragment;

	@Before
	public void openApp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		fragment = shownFragment();
	}

	private WordListFragment shownFragment() {
		return (WordListFragment) controller.get().getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
	}

	@Test
	public void openShowsEveryEntryInOrderUnderToolbarAndSearchView() {
		View toolbar = fragment.getView().findViewById(R.id.toolbar);
		assertTrue(toolbar.isShown() && fragment.searchView.isShown() && fragment.listView.isShown());
		// Comparing bottoms with tops checks that the views are stacked top to bottom without
		// overlap.
		assertTrue(toolbar.getBottom() <= fragment.searchView.getTop());
		assertTrue(fragment.searchView.getBottom() <= fragment.listView.getTop());
		// A nonzero child count means rows were actually laid out, not only counted by the
		// adapter.
		assertTrue(fragment.listView.getChildCount() > 0);
		assertEquals(Arrays.asList(fragment.words), rows(fragment.listView));
	}

	@Test
	public void typingNarrowsToRowsWithAWordStartingWithTheQueryAndClearingRestores() {
		type(fragment.searchView, "aku");
		assertEquals(matching("aku"), rows(fragment.listView));
		assertTrue(rows(fragment.listView).contains(AKU_LAPAR));
		// No word in this entry starts with "aku", so it drops out.
		assertFalse(rows(fragment.listView).contains("Kerja Dimana?  =  Alako Edimmah"));

		type(fragment.searchView, "LAPAR");
		assertTrue(rows(fragment.listView).contains(AKU_LAPAR));
		// The Madurese side matches too.
		type(fragment.searchView, "sengko");
		assertTrue(rows(fragment.listView).contains("Aku adikmu  =  Sengko’ ale’en bé’én"));
		// No substring search.
		type(fragment.searchView, "ngko");
		// "sengko’" contains "ngko" but does not start with it, so nothing matches.
		assertEquals(0, fragment.listView.getCount());

		type(fragment.searchView, "");
		assertEquals(Arrays.asList(fragment.words), rows(fragment.listView));
	}

	@Test
	public void recreatingKeepsOneFullList() {
		controller.recreate();
		// Exactly one fragment shows that recreation restored the fragment instead of adding
		// another.
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
		// The words come from the old fragment and the rows from the restored one, so equality
		// shows the full list came back.
		assertEquals(Arrays.asList(fragment.words), rows(shownFragment().listView));
	}

	private List<String> matching(String query) {
		return Arrays.stream(fragment.words)
				.filter(w -> Arrays.stream(w.toLowerCase().split(" ")).anyMatch(s -> s.startsWith(query)))
				.collect(Collectors.toList());
	}
}
