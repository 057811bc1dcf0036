/*
 * Puts the word list fragment into the window's content on first creation, and adds nothing when a
 * saved state exists.
 */
package madura.dictionary.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The launcher activity. It shows the word list in the window's content; after a recreation the
 * fragment manager restores the fragment it already holds.
 */
public class MainActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this check, each recreation would add a second list over the restored one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new WordListFragment()).commit();
		}
	}
}
