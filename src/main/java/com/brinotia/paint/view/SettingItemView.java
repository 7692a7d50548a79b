/*
 * A settings row that shows a title and an icon for one of four setting types and acts when it is
 * clicked. The type comes from an XML attribute or from a constructor argument. Touch and focus
 * changes switch the text colour and the icons between a normal and a pressed look. A click first
 * notifies an optional listener. It then opens the QR-code or feedback screen, or toggles
 * background music. Toggling flips AppConfig.isBgMusic, saves it under "is_bgmusic" and broadcasts
 * state 1 or 2 to PlayerService's receiver.
 */
package com.brinotia.paint.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.paint.R;
import com.brinotia.paint.activity.FeedBackActivity;
import com.brinotia.paint.activity.QRCodeActivity;
import com.brinotia.paint.config.AppConfig;
import com.brinotia.paint.prefs.PrefsUtil;
import com.brinotia.paint.util.Logger;
import com.brinotia.paint.util.ToastUtil;

public class SettingItemView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
	
	private final String TAG = SettingItemView.class.getSimpleName();
	
	/**
	 * Kept from init and used for preferences, broadcasts, resources and starting activities.
	 */
	private Context context;
	
	private TextView titleView;
	private ImageView iconView;
	
	private OnSettingItemClickListener clickListener;
	
	public enum SetType {
		bgmusic,//背景音乐
		sharefriend, //好友分享
		goodcomment, //帮我好评
		feedback //意见反馈
	};
	
	/**
	 * Public and mutable; after changing it, refreshView and setPressedState must run again so the
	 * title and icons match.
	 */
	public SetType setType = SetType.bgmusic;
	
	
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public SettingItemView(Context context, SetType setType) {
		super(context);
		// Assigned before init so that the first setPressedState and refreshView calls already
		// draw this type.
		this.setType = setType;
		init(context, null);
	}
	
	
	private void toggleBgMusic(){
		// Flips the global flag first, so the saved value, the broadcast state and the icon all
		// follow the new setting.
		AppConfig.isBgMusic = !AppConfig.isBgMusic;
		
		//保存该配置，下次进来可以读出改配置，如果值为TRUE代表播放背景音乐，反之
		PrefsUtil.put(context, "is_bgmusic", AppConfig.isBgMusic);
		Logger.debug("SettingActivity 修改音乐播放状态为 "
				+ String.valueOf(PrefsUtil.get(context, "is_bgmusic",
				Boolean.class, true)));
		// Turning music off sends state 2, which the player service treats as a pause, and turning
		// it on sends state 1, which runs its play handling.
		final Intent intent = new Intent("com.example.paint.PlayerBroadcastReceiver");
		if (!AppConfig.isBgMusic) {
			intent.putExtra("state", 2);
			context.sendBroadcast(intent);
			ToastUtil.show(context, "背景音乐已关闭");
		} else {
			intent.putExtra("state", 1);
			context.sendBroadcast(intent);
			ToastUtil.show(context, "背景音乐已开启");
		}
		if (AppConfig.isBgMusic) {
			iconView.setImageResource(R.drawable.set_music_open);
		} else {
			iconView.setImageResource(R.drawable.set_music_close);
		}
		
	}
	
	/**
	 * 菜单刷新
	 */
	public void refreshView(){
		// Only the music row's icon is set here, from the on/off flag; the other three rows get
		// their icons from setPressedState.
		if (setType == SetType.bgmusic) {
			if (AppConfig.isBgMusic) {
				iconView.setImageResource(R.drawable.set_music_open);
			} else {
				iconView.setImageResource(R.drawable.set_music_close);
			}
		}
		if(setType == SetType.sharefriend){
			titleView.setText("好友分享");
		}else if(setType == SetType.goodcomment){
			titleView.setText("帮我好评");
		}else if(setType == SetType.feedback){
			titleView.setText("意见反馈");
		}else if(setType == SetType.bgmusic){
			titleView.setText("背景音乐");
		}
	}
	

	/**
	 * Inflates the row into this layout and reads the type attribute: 1 bgmusic, 2 sharefriend, 3
	 * goodcomment, 4 feedback. A missing attribute reads as 0 and, like other values outside 1–4,
	 * leaves setType as it was: bgmusic, or the type given to the constructor.
	 */
	public void init(Context context, AttributeSet attrs) {
		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_setting, this);
		titleView = (TextView) view.findViewById(R.id.tv_name);
		iconView = (ImageView) view.findViewById(R.id.iv_icon);

		// Making the inflated row focusable lets focus moves, not just touches, drive the pressed
		// look through onFocusChange.
		view.setClickable(true);
		view.setFocusable(true);
		view.setOnClickListener(this);
		view.setOnTouchListener(this);
		view.setOnFocusChangeListener(this);
		
		
		// With null attrs, as from the SetType constructor, the type reads as its default of 0, so
		// the current setType is kept.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
		int type = ta.getInt(R.styleable.SettingItemView_type, 0);
		if(type == 1){
			setType = SetType.bgmusic;
		}else if(type == 2){
			setType = SetType.sharefriend;
		}else if(type == 3){
			setType = SetType.goodcomment;
		}else if(type == 4){
			setType = SetType.feedback;
		}
		ta.recycle();
		
		// Draws the normal icons and colour first; refreshView then sets the music icon and the
		// title.
		setPressedState(false);
		refreshView();
		
	}
	
	/**
	 * 设置点击状态
	 * @param state 
	 */
	public void setPressedState(boolean state){
		// The music row only changes its text colour here, so its icon keeps showing the on/off
		// state.
		if(state){
			titleView.setTextColor(Color.GRAY);
		}else{
			titleView.setTextColor(context.getResources().getColor(R.color.setitem_name_textcolor));
		}
		if(setType == SetType.sharefriend){
			if(state){
				iconView.setImageResource(R.drawable.set_share_press);
			}else{
				iconView.setImageResource(R.drawable.set_share_normal);
			}
		}else if(setType == SetType.goodcomment){
			if(state){
				iconView.setImageResource(R.drawable.set_comment_press);
			}else{
				iconView.setImageResource(R.drawable.set_comment_normal);
			}
		}else if(setType == SetType.feedback){
			if(state){
				iconView.setImageResource(R.drawable.set_suggest_press);
			}else{
				iconView.setImageResource(R.drawable.set_suggest_normal);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// The listener is called before the row's own action; for goodcomment it is the only
		// effect of a click.
		if(clickListener!=null){
			clickListener.onSettingItemClick(setType);
		}
		
		if(setType == SetType.sharefriend){
			Intent it = new Intent(context,QRCodeActivity.class);
			context.startActivity(it);
		}else if(setType == SetType.goodcomment){
			//好评项此处不做处理
		}else if(setType == SetType.feedback){
			Intent it = new Intent(context,FeedBackActivity.class);
			context.startActivity(it);
		}else if(setType == SetType.bgmusic){
			toggleBgMusic();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		setPressedState(hasFocus);
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setPressedState(true);
		} else if(event.getAction() == MotionEvent.ACTION_MOVE){
			//移动时保持当前状态
		}else{
			setPressedState(false);
		}
		Logger.debug("onTouch**********" + event.getAction());
		// Returns false so the touch is not consumed and the click listener still fires.
		return false;
	}
	
	
	public interface OnSettingItemClickListener{
		public void onSettingItemClick(SetType setType);
	}
	
	/**
	 * 监听事件
	 * @param listener
	 */
	public void setSettingItemOnClickListener(OnSettingItemClickListener listener){
		clickListener = listener;
	}

}
