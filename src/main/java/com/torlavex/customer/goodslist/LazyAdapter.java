/*
 * Binds goods rows to list item views that show name, slogan, price and image, plus a quantity
 * counter whose value is mirrored into a goods log through GoodsListShowAct.us. The minus and plus
 * buttons step the count by one, adding, updating or deleting the log entry as it moves between
 * zero and positive. Tapping the count opens a numeric keypad held in static fields of
 * GoodsListShowAct, and its confirm button writes the typed quantity back to that row and the log.
 * getCount reads GoodsListShowAct.data while rows are read from the list passed to the
 * constructor, so that list must have at least as many entries as GoodsListShowAct.data.
 */
package com.torlavex.customer.goodslist;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlavex.customer.R;
import com.torlavex.customer.sqlite.GoodsLogClass;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LazyAdapter extends BaseAdapter {

	/**
	 * Used for colour resources and as the Toast context inside the click handlers.
	 */
	private Activity activity;
	/**
	 * One map per goods item, read by the keys goods_ProductId, goods_ProductName,
	 * goods_ProductSlogan, goods_ProductPrice and goods_ImagePath; the constructor replaces the
	 * initial empty list.
	 */
	private List<Map<String, Object>> data = new ArrayList<>();
	/**
	 * Static, so every adapter instance shares it and each constructor call overwrites it.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	/**
	 * Inflated row views keyed by position; entries are only added, so each position keeps its
	 * first view for the adapter's lifetime and convertView is not used for reuse.
	 */
	HashMap<Integer, View> lmap = new HashMap<>();
	private int flag;

	/**
	 * If getting the inflater throws, the error is only printed and the static inflater keeps its
	 * earlier value.
	 */
	public LazyAdapter(Activity a, List<Map<String, Object>> mode) {
		activity = a;
		data = mode;
		try {
			inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoader = new ImageLoader(a.getApplicationContext());
	}

	@Override
	public int getCount() {
		return GoodsListShowAct.data.size();
	}

	/**
	 * Always null, so the click handlers read row values straight from data by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Listeners are reattached on every call, so they always capture the current holder and
	 * position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int loc = position;
		View vi = convertView;
		final ViewHolder holder;
		// 加载布局
		if (lmap.get(position) == null) {

			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.goods_list_item, null, false);

			holder.goods_name = (TextView) vi.findViewById(R.id.goods_name);
			holder.goods_show = (TextView) vi.findViewById(R.id.goods_show);
			holder.goods_money = (TextView) vi.findViewById(R.id.goods_money);
			holder.goods_img = (ImageView) vi.findViewById(R.id.goods_img);

			/**
			 * 以下为购买物品的控制
			 */
			holder.tv_plus = (TextView) vi.findViewById(R.id.tv_plus);
			holder.tv_count = (TextView) vi.findViewById(R.id.tv_count);
			holder.tv_add = (TextView) vi.findViewById(R.id.tv_add);
			lmap.put(position, vi);
			vi.setTag(holder);
		} else {
			vi = lmap.get(position);
			holder = (ViewHolder) vi.getTag();

		}

		// The name has no guard, so a missing goods_ProductName throws here, while a missing
		// slogan below is ignored.
		holder.goods_name.setText(data.get(position).get("goods_ProductName").toString());

		// A missing slogan is swallowed and the view keeps whatever text it already had.
		try {
			String showtemp = data.get(position).get("goods_ProductSlogan").toString();
			holder.goods_show.setText(showtemp);
		} catch (Exception e1) {
		}

		// 价格
		DecimalFormat df = new DecimalFormat("0.00");
		// The price is parsed as a float and shown with exactly two decimals, e.g. "12.5" becomes
		// "12.50"; a non-numeric price throws NumberFormatException.
		String num = df.format(Float.valueOf(data.get(position).get("goods_ProductPrice").toString()));
		holder.goods_money.setText(num + "");
		// 初始数量
		if (GoodsListShowAct.goods_log_list.contains(data.get(position).get("goods_ProductId").toString())) {
			holder.tv_plus.setBackgroundResource(R.drawable.count_txt_has_bg);
			holder.tv_plus.setTextColor(activity.getResources().getColorStateList(R.color.tabcolor));
			// Goods already in the log show their stored quantity and a highlighted minus button;
			// all others show 0 with a grey minus button.
			holder.tv_count.setText("" + GoodsListShowAct.us.getCount(data.get(position).get("goods_ProductId").toString()));
		} else {
			holder.tv_plus.setBackgroundResource(R.drawable.count_txt_no_bg);
			holder.tv_plus.setTextColor(activity.getResources().getColorStateList(R.color.tabgraycolor));
			holder.tv_count.setText("0");
		}

		// Image loading errors are swallowed so one bad path does not stop the row from rendering.
		try {
			imageLoader.DisplayImage(data.get(position).get("goods_ImagePath").toString(), activity, holder.goods_img);
		} catch (Exception e) {
		}

		Log.v("goods_ImagePath=", "" + data.get(position).get("goods_ImagePath").toString());

		holder.tv_plus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The label text is the row's working count. At 0 a tap does nothing; at 2 it
				// becomes 1 and the log is updated to 1; at 1 it becomes 0, the minus button turns
				// grey and the log entry is deleted.
				if (Integer.valueOf(holder.tv_count.getText().toString()) > 0) {
					holder.tv_count.setText(Integer.valueOf(holder.tv_count.getText().toString()) - 1 + "");

					if (Integer.valueOf(holder.tv_count.getText().toString()) == 0) {

						holder.tv_plus.setBackgroundResource(R.drawable.count_txt_no_bg);
						holder.tv_plus.setTextColor(activity.getResources().getColorStateList(R.color.tabgraycolor));
						String item_id = data.get(loc).get("goods_ProductId").toString();

						GoodsListShowAct.us.goodsLogDelete(item_id);
					} else {
						holder.tv_plus.setBackgroundResource(R.drawable.count_txt_has_bg);
						holder.tv_plus.setTextColor(activity.getResources().getColorStateList(R.color.tabcolor));
						String item_id = data.get(loc).get("goods_ProductId").toString();

						GoodsListShowAct.us.goodsLogUpdate(item_id, Integer.valueOf(holder.tv_count.getText().toString()));
					}
				}
			}
		});

		holder.tv_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The log is written before the label changes, so the update uses the old count
				// plus one. For example, label 3 gives goodsLogUpdate(id, 4) and then the label
				// becomes 4. From 0, a new entry with quantity 1 is added instead.
				if (Integer.valueOf(holder.tv_count.getText().toString()) == 0) {

					String item_id = data.get(loc).get("goods_ProductId").toString();
					String item_name = data.get(loc).get("goods_ProductName").toString();
					String item_show = data.get(loc).get("goods_ProductSlogan").toString();
					String item_img = data.get(loc).get("goods_ImagePath").toString();
					String item_price = data.get(loc).get("goods_ProductPrice").toString();
					GoodsLogClass gll = new GoodsLogClass(item_id, 1, item_name, item_show, item_img, item_price);
					GoodsListShowAct.us.goodsLogAdd(gll);
				} else {
					String item_id = data.get(loc).get("goods_ProductId").toString();
					GoodsListShowAct.us.goodsLogUpdate(item_id, Integer.valueOf(holder.tv_count.getText().toString()) + 1);
				}

				holder.tv_count.setText(Integer.valueOf(holder.tv_count.getText().toString()) + 1 + "");

				holder.tv_plus.setBackgroundResource(R.drawable.count_txt_has_bg);
				holder.tv_plus.setTextColor(activity.getResources().getColorStateList(R.color.tabcolor));
			}
		});

		// 输入数字的控制
		holder.tv_count.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The keypad views are static and shared by all rows, so each tap replaces the
				// listeners the previously tapped row set; digits are appended to input_num.
				GoodsListShowAct.tv_one.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						GoodsListShowAct.input_num.setText(GoodsListShowAct.input_num.getText() + "1");
					}
				});

				GoodsListShowAct.tv_two.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						GoodsListShowAct.input_num.setText(GoodsListShowAct.input_num.getText() + "2");
					}
				});

				GoodsListShowAct.tv_three.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						GoodsListShowAct.input_num.setText(GoodsListShowAct.input_num.getText() + "3");

					}
				});

				GoodsListShowAct.tv_four.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						GoodsListShowAct.input_num.setText(GoodsListShowAct.input_num.getText() + "4");

					}
				});

				GoodsListShowAct.tv_five.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						GoodsListShowAct.input_num.setText(GoodsListShowAct.input_num.getText() + "5");

					}
				});

				GoodsListShowAct.tv_six.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						GoodsListShowAct.input_num.setText(GoodsListShowAct.input_num.getText() + "6");

					}
				});

				GoodsListShowAct.tv_seven.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						GoodsListShowAct.input_num.setText(GoodsListShowAct.input_num.getText() + "7");

					}
				});

				GoodsListShowAct.tv_eight.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						GoodsListShowAct.input_num.setText(GoodsListShowAct.input_num.getText() + "8");

					}
				});

				GoodsListShowAct.tv_nine.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						GoodsListShowAct.input_num.setText(GoodsListShowAct.input_num.getText() + "9");

					}
				});

				GoodsListShowAct.tv_zero.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						GoodsListShowAct.input_num.setText(GoodsListShowAct.input_num.getText() + "0");

					}
				});

				GoodsListShowAct.tv_reset.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						GoodsListShowAct.input_num.setText("");
					}
				});

				// The panel opens with an empty entry each time, so a count is never edited in
				// place.
				GoodsListShowAct.lay_input.setVisibility(View.VISIBLE);
				GoodsListShowAct.input_num.setText("");

				final EditText inputServer = GoodsListShowAct.input_num;
				// TYPE_NULL keeps the soft keyboard from opening, so digits come only from the
				// keypad. The length filter caps the entry at three characters, at most 999.
				inputServer.setInputType(InputType.TYPE_NULL);
				InputFilter[] filters = { new InputFilter.LengthFilter(3) };
				inputServer.setFilters(filters);

				// Cancel only hides the panel; the count and the log are left unchanged.
				GoodsListShowAct.input_cancle.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						GoodsListShowAct.lay_input.setVisibility(View.GONE);
					}
				});

				// The listener captures this row's holder and loc, so confirm applies to the row
				// whose count was tapped last.
				GoodsListShowAct.input_confirm.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						// The pattern also matches the empty string, so an empty entry passes and
						// is treated as zero below. Anything else that is not digits shows the
						// toast and leaves the panel open.
						Pattern p = Pattern.compile("[0-9]*");

						Matcher m = p.matcher(inputServer.getText().toString());

						if (m.matches()) {

							// The whole log is scanned for this goods id to decide whether to
							// update or delete an entry or to create one. This local flag shadows
							// the unused field of the same name.
							List<GoodsLogClass> log_data = GoodsListShowAct.us.getAllLog();
							int flag = 0;
							for (int k = 0; k < log_data.size(); k++) {
								if (data.get(loc).get("goods_ProductId").toString().equals(log_data.get(k).get_GoodsId())) {
									flag = 1;
									break;
								}

							}

							if (flag == 1) {

								// Empty input counts as 0: the label shows 0 and the stored entry
								// is deleted.
								if (inputServer.getText().toString().equals("")) {
									holder.tv_plus.setBackgroundResource(R.drawable.count_txt_no_bg);
									holder.tv_plus.setTextColor(activity.getResources().getColorStateList(R.color.tabgraycolor));
									holder.tv_count.setText("0");

									GoodsListShowAct.us.goodsLogDelete(data.get(loc).get("goods_ProductId").toString());
								} else {
									// Leading zeros parse away, so "000" is treated as 0 and
									// deletes the entry, and "012" stores 12.
									if (Integer.valueOf(inputServer.getText().toString()) <= 0) {

										holder.tv_plus.setBackgroundResource(R.drawable.count_txt_no_bg);
										holder.tv_plus.setTextColor(activity.getResources().getColorStateList(R.color.tabgraycolor));
										holder.tv_count.setText("0");

										GoodsListShowAct.us.goodsLogDelete(data.get(loc).get("goods_ProductId").toString());
									} else {
										holder.tv_plus.setBackgroundResource(R.drawable.count_txt_has_bg);
										holder.tv_plus.setTextColor(activity.getResources().getColorStateList(R.color.tabcolor));
										holder.tv_count.setText(Integer.valueOf(inputServer.getText().toString()) + "");

										GoodsListShowAct.us.goodsLogUpdate(data.get(loc).get("goods_ProductId").toString(), Integer.valueOf(inputServer
												.getText().toString()));
									}
								}

							} else {

								// With no log entry, empty or zero input only resets the label,
								// and nothing is written to the log.
								if (inputServer.getText().toString().equals("")) {
									holder.tv_plus.setBackgroundResource(R.drawable.count_txt_no_bg);
									holder.tv_plus.setTextColor(activity.getResources().getColorStateList(R.color.tabgraycolor));
									holder.tv_count.setText("0");
								} else {
									if (Integer.valueOf(inputServer.getText().toString()) <= 0) {
										holder.tv_plus.setBackgroundResource(R.drawable.count_txt_no_bg);
										holder.tv_plus.setTextColor(activity.getResources().getColorStateList(R.color.tabgraycolor));
										holder.tv_count.setText("0");
									} else {
										String item_id = data.get(loc).get("goods_ProductId").toString();
										String item_name = data.get(loc).get("goods_ProductName").toString();
										String item_show = data.get(loc).get("goods_ProductSlogan").toString();
										String item_img = data.get(loc).get("goods_ImagePath").toString();
										String item_price = data.get(loc).get("goods_ProductPrice").toString();
										// A positive quantity creates the entry directly with that
										// amount, e.g. "5" adds a log entry with quantity 5.
										GoodsLogClass gll = new GoodsLogClass(item_id, Integer.valueOf(inputServer.getText().toString()), item_name, item_show,
												item_img, item_price);

										GoodsListShowAct.us.goodsLogAdd(gll);

										holder.tv_plus.setBackgroundResource(R.drawable.count_txt_has_bg);
										holder.tv_plus.setTextColor(activity.getResources().getColorStateList(R.color.tabcolor));
										holder.tv_count.setText(Integer.valueOf(inputServer.getText().toString()) + "");
									}
								}
							}

							// The panel closes only after valid input has been applied.
							GoodsListShowAct.lay_input.setVisibility(View.GONE);

						} else {
							Toast.makeText(activity, "此处只能输入整数", Toast.LENGTH_SHORT).show();

						}
					}

				});

			}
		});

		return vi;
	}

	/**
	 * Stored as the row view's tag so cached rows can reach their child views without calling
	 * findViewById again.
	 */
	static class ViewHolder {
		TextView goods_name;
		TextView goods_show;
		TextView goods_money;
		ImageView goods_img;

		TextView tv_plus;
		TextView tv_count;
		TextView tv_add;
	}

}
