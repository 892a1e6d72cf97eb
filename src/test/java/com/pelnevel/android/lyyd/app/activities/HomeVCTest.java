/*
 * Checks that tapping a home grid cell starts the module screen with the user and module extras.
 * After signing in user s1 against the stub server, it builds HomeVC, expects four cells and
 * clicks cell 1. It then reads the next started activity from Robolectric's shadow.
 */
package com.pelnevel.android.lyyd.app.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.pelnevel.android.app.ctbu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctbu.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeVCTest {
	@Rule
	public StubServer server = new StubServer();

	@Test
	public void tapOpensTheModuleWithUserAndModule() {
		StubServer.login("s1");
		HomeVC home = Robolectric.buildActivity(HomeVC.class).setup().get();
		GridView grid = home.findViewById(R.id.home_grid);
		assertEquals(4, grid.getCount());
		// performItemClick needs a row view, so the adapter makes a fresh one; the position and id
		// are both 1.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(module.ctbuLibrary.BookListVC.class.getName(), started.getComponent().getClassName());
		assertEquals("s1", started.getStringExtra("userName"));
		assertEquals("图书馆", started.getStringExtra("module_name"));
		assertEquals("ctbuLibrary", started.getStringExtra("dm"));
	}
}
