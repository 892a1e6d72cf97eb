/*
 * Shows a grid of home modules built from the shared MyApplication.homeAppList and opens the
 * activity of the tapped one. onCreate fills the list through addApp only while it is empty, so
 * creating the screen again does not add the four entries twice. Each cell shows the "title" value
 * of its map, and the click handler reads the map at the tapped position, so grid order is list
 * order.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.pelnevel.android.app.ctbu.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;

import common.core.BaseVC;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页：the four modules of MyApplication.homeAppList; a tap opens one.
 * 
 */
public class HomeVC extends BaseVC {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// LoginVC clears the list at each login, so it is filled again here.
		if (MyApplication.homeAppList.isEmpty()) {
			addApp("一卡通", "ctbuCard", module.card.CardListVC.class);
			addApp("图书馆", "ctbuLibrary", module.ctbuLibrary.BookListVC.class);
			addApp("新闻", "ctbu_cms", module.ctbu_cms.Two.CmsListVC.class);
			addApp("工资", "ctbuSalary", module.salary.SalaryListVC.class);
		}
		GridView grid = (GridView) findViewById(R.id.home_grid);
		grid.setAdapter(new SimpleAdapter(this, MyApplication.homeAppList, R.layout.home_item,
				new String[] { "title" }, new int[] { R.id.home_item_title }));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> app = MyApplication.homeAppList.get(position);
				// The cast relies on addApp having stored a Class under "activity".
				Intent intent = new Intent(HomeVC.this, (Class<?>) app.get("activity"));
				// 用户名：学号，无学号时用职工号 (as LoginVC's login log)
				intent.putExtra("userName", !"".equals(MyApplication.user.getXh()) ? MyApplication.user.getXh()
						: MyApplication.user.getZgh());
				intent.putExtra("module_name", (String) app.get("title"));
				intent.putExtra("dm", (String) app.get("dm"));
				startActivity(intent);
				// Called right after startActivity so the slide-left animation applies to this
				// transition.
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	/**
	 * Each entry carries the three keys the adapter and click handler read. Entries are appended
	 * in call order, which becomes their grid position.
	 */
	private void addApp(String title, String dm, Class<?> activity) {
		Map<String, Object> app = new HashMap<String, Object>();
		app.put("title", title);
		app.put("dm", dm);
		app.put("activity", activity);
		MyApplication.homeAppList.add(app);
	}

	@Override
	public String getPageName() {
		return "home";
	}
}
