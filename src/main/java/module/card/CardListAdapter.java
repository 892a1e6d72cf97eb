/*
 * Renders each Card as one row of the card screen's list. getView inflates a new row layout on
 * every call, fills four text views from the card and alternates the background colour by
 * position. The adapter keeps the caller's own list instance, so CardListVC appends to that list
 * and calls notifyDataSetChanged rather than building a new adapter.
 */
package module.card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import common.imageload.cache.ImageLoader;

import java.util.List;

/**
 * 一卡通界面明细适配器
 * 
 */
public class CardListAdapter extends BaseAdapter {
	/**
	 * 数据源
	 */
	private List<Card> dataList;

	LayoutInflater inflater;

	Activity activity;

	private boolean mBusy = false;
	private ImageLoader mImageLoader;

	public CardListAdapter(Activity activity, List<Card> dataList) {
		super();
		this.activity = activity;
		this.dataList = dataList;
		inflater = LayoutInflater.from(activity);
		mImageLoader = new ImageLoader(activity, false);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.ctbu_card_onecard_item, null);
		TextView record = (TextView) convertView.findViewById(R.id.record);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView sum = (TextView) convertView.findViewById(R.id.sum);
		TextView money = (TextView) convertView.findViewById(R.id.money);

		Card obj = dataList.get(position);
		
		/* 交易方式：jylx */
		if(obj.getJylx().equals("支出")){
			// A row whose jylx is exactly "支出" shows its amount with a minus in front, so a jyje
			// of "15.00" shows as "-15.00". Any other type shows the amount unchanged.
			sum.setText(obj.getJyje() == null ? "" : "-"+obj.getJyje());
		}else{
			sum.setText(obj.getJyje() == null ? "" : obj.getJyje());
		}
		
		/* 专项台名称：zxtmc */
		record.setText(obj.getZxtmc() == null ? "" : obj.getZxtmc());

		/* 交易发生时间：jyfssj */
		time.setText(obj.getJyfssj() == null ? "" : obj.getJyfssj());

		/* 卡内余额：xyye */
		money.setText(obj.getXyye() == null ? "" : "卡内余额："+ obj.getXyye());

		// Positions 0, 2, 4 and so on take the even colour and the rest take the odd colour, which
		// gives striped rows.
		if ((position % 2) == 0) {
			convertView.setBackgroundColor(activity.getResources()
					.getColor(R.color.common_even_list_item_color));
		} else {
			convertView.setBackgroundColor(activity.getResources()
					.getColor(R.color.common_odd_list_item_color));
		}
		return convertView;
	}
}
