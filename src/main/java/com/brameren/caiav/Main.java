/*
 * Runs a picture-guessing word game in one activity. A fixed list of topics is built once. Each
 * round then shows a topic's image from assets, one empty answer slot per answer character, and a
 * grid of 24 candidate characters in 3 rows of 8. Tapping a candidate moves its character into the
 * answer slots and stores the candidate's index in the slot's tag; tapping a filled slot sends the
 * character back to that candidate. When the slots spell the answer, the confirm button of a
 * dialog starts the next round, cycling through the list.
 */
package com.brameren.caiav;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.appx.BDBannerAd;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.mobads.AdView;
import com.cyroto.find.R;
import com.brameren.entity.Topic;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Main extends Activity {

	AdView adView;

	AssetManager assets = null;

	ImageView image;

	LinearLayout answer;

	/**
	 * Answer slots, one per character of the current answer; play rebuilds them each round, and
	 * both click handlers read them.
	 */
	Button[] awBtn;

	/**
	 * The 24 candidate buttons; an answer slot's tag holds an index into this array, so the array
	 * must stay in step with the grid.
	 */
	Button[] hbtn;

	RelativeLayout heap;

	List<Topic> lt;
	// 当前专辑题目
	Topic currTopic;

	private RelativeLayout appxBannerContainer;
	// 创建百度banner对象
	private BDBannerAd bannerAdView;
	private RelativeLayout baidubanner;

	// 当前面板编号
	int current = 0;

	/**
	 * Gap in pixels that is subtracted from each button's width and added between grid cells; at 0
	 * the buttons sit edge to edge.
	 */
	int btnmargin = 0;

	/** 按返回键时弹出退出确认框 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// YES ends the activity through finish; NO only dismisses the dialog and leaves the
			// current round as it is.
			new AlertDialog.Builder(this)
					.setTitle("^-^")
					.setMessage("你真的要退出么？")
					.setPositiveButton("YES，退出",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Main.this.finish();
								}
							})
					.setNegativeButton("NO，返回",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
			break;
		default:
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// 在后台进行更新判断，若有新版本则跳出新版本界面供用户选择
		BDAutoUpdateSDK.silenceUpdateAction(this);
		// 参数：百度开发者中心申请 的应用id，广告位id
		bannerAdView = new BDBannerAd(this, "YOUR_APP_ID", "YOUR_AD_PLACE_ID");
		appxBannerContainer = findViewById(R.id.appx_banner_container);
		appxBannerContainer.addView(bannerAdView);
		// A second banner from the other ad library goes into its own container, so the layout
		// must provide both container ids.
		adView = new AdView(this);
		baidubanner = findViewById(R.id.baidu_banner);
		baidubanner.addView(adView);

		image = this.findViewById(R.id.mimg);

		answer = this.findViewById(R.id.answer);
		heap = this.findViewById(R.id.heap);

		// 初始化题库
		lt = new ArrayList<Topic>();
		// Each topic's choice string must hold at least 24 characters, since play cuts one
		// character from it for each candidate button.
		Topic t1 = new Topic(1, "01.jpg", "O型",
				"\u663e\u89e3\u5c14O\u638c\u62a5\u6756\u575b\u8087\u578b\u7269\u9a84\u6c57\u8fb0\u5490\u7ef7\u9635\u60eb\u759f\u9f13\u500d\u62a4\u63a0\u634f");

		// 上海
		Topic t2 = new Topic(2, "02.jpg", "上海",
				"\u55bb\u6237\u679c\u4e0a\u58ee\u9761\u5341\u4fa8\u637a\u6d77\u54f2\u632a\u9075\u5239\u5766\u828b\u6376\u817e\u68f1\u6d12\u78b1\u878d\u624d\u5c61");

		// 星座 白羊座
		Topic t3 = new Topic(3, "03.jpg", "白羊座",
				"\u767d\u5df2\u7fe0\u5b66\u4e2b\u76ef\u8718\u73bb\u524d\u7f8a\u51cf\u85d5\u8350\u8749\u8eb2\u5bff\u652f\u5b88\u5ea7\u8111\u675f\u5c16\u79d8\u75af");

		// 鹿饭
		Topic t4 = new Topic(4, "04.jpg", "鹿饭",
				"\u5757\u6d4b\u5f39\u4e86\u5f1f\u8eab\u5e26\u8bd1\u9662\u996d\u77e9\u5361\u78be\u56fa\u5fc3\u6f6d\u8427\u5df7\u8e31\u5703\u4e5f\u8ffd\u6458\u9e7f");

		// 正黄色
		Topic t5 = new Topic(5, "05.jpg", "正黄色",
				"\u575b\u6756\u9690\u6b63\u4ef7\u7269\u663e\u9a84\u5c14\u9ec4\u500d\u5de9\u638c\u5490\u634f\u60eb\u7ef7\u6c57\u8272\u62a5\u8087\u63a0\u6c27\u62a4");

		// 长城
		Topic t6 = new Topic(6, "06.jpg", "长城",
				"\u786b\u95f0\u601d\u957f\u6f88\u6301\u6089\u5999\u541d\u54e6\u6e34\u57ce\u76d6\u65c1\u816e\u4e5e\u5014\u99a8\u9650\u5389\u70c8\u4fef\u8f83\u8205");

		// 北京市
		Topic t7 = new Topic(7, "07.jpg", "北京市",
				"\u8fb0\u6614\u60eb\u5317\u663e\u7a96\u819b\u5490\u7ef7\u4eac\u759f\u634f\u6756\u6168\u9c9c\u521b\u5de1\u89e3\u5e02\u56fe\u9635\u62a5\u7269\u9f13");

		// 178cm 身高
		Topic t8 = new Topic(8, "08.jpg", "178cm",
				"\u5d4c1\u6c34\u706b\u970d\u5974\u9e35\u78c5\u7b3c7\u6e7f\u5403\u77e2m\u62e5\u9006\u64ce\u62fc8c\u4f0a\u822a\u7ea4\u7d2f");

		// 足球
		Topic t9 = new Topic(9, "09.jpg", "足球",
				"\u707c\u8650\u96ea\u8db3\u88c2\u7537\u7a0e\u6ca6\u670d\u7403\u7f15\u4fa3\u542b\u81c0\u8102\u7eb5\u4e07\u6362\u6b62\u533b\u7a84\u6f5c\u6cde\u83bd");

		// 重返20岁
		Topic t10 = new Topic(10, "10.jpg", "重返20岁",
				"\u4f11\u5be5\u6f47\u6708\u6389\u7ba1\u91cd\u654f\u7ea6\u8fd4\u4f46\u95080\u5c81\u9c8d\u7adf\u6a44\u8bf22\u571f\u65b9\u56ca\u4e4d\u6789");

		// 吴邪
		Topic t11 = new Topic(11, "11.jpg", "吴邪",
				"\u90aa\u89e3\u6c57\u8087\u634f\u62a4\u638c\u7ef7\u5434\u7269\u60eb\u62a5\u500d\u759f\u5c14\u9a84\u9635\u9f13\u663e\u8fb0\u5490\u63a0\u575b\u6756");

		// 首尔艺术大学
		Topic t12 = new Topic(12, "12.jpg", "首尔艺术大学",
				"\u5c14\u5b66\u9075\u637a\u5c61\u878d\u58ee\u828b\u9996\u54f2\u817e\u9761\u78b1\u827a\u679c\u632a\u6376\u672f\u55bb\u5927\u5766\u624d\u4fa8\u5341");

		// EXO
		Topic t13 = new Topic(13, "13.jpg", "EXO",
				"X\u5df2\u8350\u524d\u75afE\u4e2b\u5bffA\u51cf\u5b88\u76ef\u675fO\u7fe0\u85d5\u652f\u8111\u6cd5\u8749\u8eb2\u79d8\u73bb\u8718");

		// 马
		Topic t14 = new Topic(14, "14.jpg", "马",
				"\u8868\u6d4b\u78be\u9662\u7fd4\u8ffd\u5f1f\u6f6d\u9a6c\u77e9\u5df7\u8eab\u4e5f\u8e31\u5f39\u5361\u8427\u5703\u5757\u56fa\u5fc3\u6458\u8bd1\u5e26");

		// 奔跑吧兄弟
		Topic t15 = new Topic(15, "15.jpg", "奔跑吧兄弟",
				"\u8dd1\u6756\u638c\u5c14\u62a4\u5954\u4ef7\u60ebP\u500d\u6c57\u7269\u8087\u5427\u9690\u5de9\u7ef7\u5144\u575b\u5f1f\u634f\u6c27\u9a84\u663e");

		// 杨幂
		Topic t16 = new Topic(16, "16.jpg", "杨幂",
				"\u5e42\u95f0\u76d6\u541d\u8205\u4fef\u6f88\u4e5e\u6768\u6e34\u99a8\u6301\u70c8\u9650\u601d\u9499\u5014\u5389\u786b\u65c1\u816e\u8f83\u5999\u6089");

		// Insertion order is play order: current indexes this list, so t1 is shown first and t16
		// last before the list wraps.
		lt.add(t1);
		lt.add(t2);
		lt.add(t3);
		lt.add(t4);
		lt.add(t5);
		lt.add(t6);
		lt.add(t7);
		lt.add(t8);
		lt.add(t9);
		lt.add(t10);
		lt.add(t11);
		lt.add(t12);
		lt.add(t13);
		lt.add(t14);
		lt.add(t15);
		lt.add(t16);

		// Starts the first round with current at 0.
		play();

	}

	/**
	 * Clears both containers, then builds the round for the topic at current. It advances current
	 * first, so the success dialog's later call to play shows the following topic. Example: with
	 * 16 topics and current 15, topic 16 is shown and current becomes 0.
	 */
	private void play() {

		image.invalidate();
		heap.removeAllViews();
		answer.removeAllViews();

		currTopic = lt.get(current);

		// 设置当前面板到下一关,最后一关的时候返回第一关
		if (current < lt.size() - 1) {
			current++;
		} else {
			current = 0;
		}
		// 显示当前题目图片
		setimg(currTopic.getImg());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Eight buttons fill the screen width less 20 pixels of margin, using integer division;
		// for a 1080-pixel screen with btnmargin 0 this is (1080 - 20) / 8 = 132 pixels.
		int btnwidth = (dm.widthPixels - 20) / 8 - btnmargin;
		// 动态的添加答案和按钮
		awBtn = new Button[currTopic.getAnswer().length()];
		int i = 0;
		for (i = 0; i < currTopic.getAnswer().length(); i++) {
			awBtn[i] = new Button(this);
			awBtn[i].setText("");
			awBtn[i].setPadding(0, 0, 0, 0);
			awBtn[i].setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
					btnwidth, btnwidth);
			btParams.leftMargin = btnmargin;
			// 答案的单击事件：把字放回原来的候选按钮
			awBtn[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty slot has no meaningful tag, so only a filled slot reads its tag,
					// which is the index of the candidate it came from, and returns the character
					// there.
					if (!((Button) v).getText().equals("")) {
						int b = (Integer) v.getTag();
						hbtn[b].setText(((Button) v).getText());
						((Button) v).setText("");
					}

				}

			});
			answer.addView(awBtn[i], btParams);
		}
		// 添加按钮
		hbtn = new Button[24];
		for (i = 0; i < 24; i++) {
			hbtn[i] = new Button(this);
			hbtn[i].setPadding(0, 0, 0, 0);
			hbtn[i].setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
					btnwidth, btnwidth);
			// Column and row in the 8-wide grid. Index 13 gives column 5 and row 1, so with
			// 132-pixel buttons and btnmargin 0 the margins are 132 * 5 + 10 = 670 left and 132 +
			// 10 = 142 top.
			final int lm = i % 8;
			final int tm = i / 8;
			btParams.leftMargin = ((btnmargin + btnwidth) * lm + 10);
			btParams.topMargin = ((btnmargin + btnwidth) * tm + 10);
			// The index tag travels to the answer slot, so that slot can later return its
			// character to this button.
			hbtn[i].setTag(i);
			hbtn[i].setText(currTopic.getChoice().substring(i, i + 1));

			hbtn[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 循环查找空项，把当前点击的字放入
					for (int j = 0; j < awBtn.length; j++) {
						// Puts this character into an empty slot, copies the candidate's index
						// tag, and clears the candidate.
						if (awBtn[j].getText().length() == 0) {
							awBtn[j].setText(((Button) v).getText().toString());
							awBtn[j].setTag(v.getTag());
							((Button) v).setText("");

							// 检查是否已经完全匹配，匹配则闯关成功
							String anw = "";
							// There is one slot per answer character, so the joined slot texts can
							// match the answer only when every slot is filled in the right order.
							for (int k = 0; k < awBtn.length; k++) {
								anw += awBtn[k].getText();
							}
							if (anw.equals(currTopic.getAnswer())) {

								AlertDialog.Builder builder = new AlertDialog.Builder(
										v.getContext());
								builder.setTitle("真犀利，答对了");
								builder.setMessage("下一题！你真是粉丝^-^！");

								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// current was already advanced when this round was
												// built, so this call loads the next topic.
												play();
											}
										});

								builder.create();
								builder.show();
							}
						}
					}

				}
			});
			heap.addView(hbtn[i], btParams);

		}
	}

	/**
	 * Loads the named image from data/image in the assets. If opening fails, the stack trace is
	 * printed and the stream stays null. Otherwise the decoded image replaces the one shown, and
	 * the stream is then closed.
	 */
	private void setimg(String imgname) {

		assets = getAssets();
		InputStream assetFile = null;
		try {
			assetFile = assets.open("data/image/" + imgname);
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapDrawable bitmapDrawable = (BitmapDrawable) image.getDrawable();
		// The bitmap currently shown is recycled before the new one is set; the isRecycled check
		// keeps the same bitmap from being recycled twice.
		if (bitmapDrawable != null && !bitmapDrawable.getBitmap().isRecycled()) {
			bitmapDrawable.getBitmap().recycle();
		}
		image.setImageBitmap(BitmapFactory.decodeStream(assetFile));
		if (assetFile != null) {
			try {
				assetFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
