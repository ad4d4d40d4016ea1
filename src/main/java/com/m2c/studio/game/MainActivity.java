/*
 * Runs the main menu screen and its ads. onCreate builds a banner and two interstitials: one shown
 * before the picker screen opens, one shown on back press. When an interstitial closes, its
 * listener reloads it and then carries on, either opening the picker or sending STATUS_BACK to the
 * AdConfig handler. When an ad is not loaded or AdPolicy refuses it, the same step runs at once. A
 * settings dialog reads and writes the sound and vibrate flags. The lifecycle methods pass pause,
 * resume and destroy on to the banner, AdConfig and AdLifecycle.
 */
package com.m2c.studio.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.m2c.studio.holo.gram.hallowmas.R;

public class MainActivity extends Activity {

	private static final String TAG = MainActivity.class.getName();

    // 广告
	private AdView bannerAd;
    /**
     * startInterstitial, backInterstitial and adManager are package-private because
     * StartAdListener and BackAdListener reach them through the activity they hold.
     */
    InterstitialAd startInterstitial;
    InterstitialAd backInterstitial;
	AdConfig adManager;   
	
	//游戏设置
    private GameSettings settings;
    //开始游戏按钮
	private Button startButton;
	//设置按钮
	private Button settingButton;
	//音效开关
	private CheckBox soundCheckBox;
	//震动开关
    private CheckBox vibrateCheckBox;
    
    //设置对话框
    private Dialog settingsDialog;
    /**
     * The inflated dialog view is kept so its child views can be looked up after the dialog is
     * built.
     */
    private View settingsDialogView;
    
    //返回键处理：返回插屏广告可展示时先展示，否则通知广告管理器
    @Override
    public void onBackPressed(){
    	// STATUS_BACK reaches adManager either way: directly here, or from BackAdListener once the
    	// ad closes.
    	if(backInterstitial.isLoaded() && AdPolicy.isAllowed(this)){
    		// Nothing else happens here. The back step is left to BackAdListener.onAdClosed.
    		backInterstitial.show();

    	}else{
    		adManager.handler.sendEmptyMessage(AdConfig.STATUS_BACK);
    	}
    }
    //开始游戏：打开选图界面
	protected final void openPicker() {
    	// Called from two places: straight from the start button when no ad is shown, and from
    	// StartAdListener after the start ad closes.
    	Intent intent = new Intent();
    	intent.setClass(this, PickActivity.class);
    	this.startActivity(intent);
	}		
	
	//控件事件监听器
	/////////////////////////////////////
	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// One listener serves views from both the main layout and the settings dialog view, so
			// each case is keyed by the clicked view's id.
			switch (v.getId()) {			
			//在 跳转至选图界面之前 先弹一个插屏广告
			case R.id.btnStart:				
				// AdPolicy.isAllowed is checked before isLoaded. If either is false the picker
				// opens with no ad. Otherwise StartAdListener opens it once the ad closes.
				if(AdPolicy.isAllowed(MainActivity.this) && 
				   MainActivity.this.startInterstitial.isLoaded()){
					MainActivity.this.startInterstitial.show();
				}else{
					MainActivity.this.openPicker();
				}
				break;
			case R.id.btnSetting:{			
				// The checkboxes are reset from the stored settings each time the dialog opens, so
				// toggles left unsaved by an earlier dismissal are dropped.
				MainActivity.this.soundCheckBox.setChecked(GameSettings.isSoundOn());
				MainActivity.this.vibrateCheckBox.setChecked(GameSettings.isVibrateOn());					
				MainActivity.this.settingsDialog.show();
				break;
			}
            // This case has no break, so after saving it falls through into the vDialog case and
            // closes the dialog.
            case R.id.btnSettingOK: {
                // Each flag gets its own editor and commit under the keys "KeySound" and
                // "KeyVibrate"; commit writes synchronously before returning.
                SharedPreferences.Editor editor = GameSettings.preferences.edit();
                editor.putBoolean("KeySound", MainActivity.this.soundCheckBox.isChecked());
                editor.commit();
                editor = GameSettings.preferences.edit();
                editor.putBoolean("KeyVibrate", MainActivity.this.vibrateCheckBox.isChecked());
                editor.commit();
            }
            // Tapping vDialog alone closes the dialog without saving the checkbox states.
            case R.id.vDialog:
                MainActivity.this.settingsDialog.dismiss();
                break;	
			}
		}
	};

	//生命周期管理
	/////////////////////////////////////
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // AdConfig.appId is assigned before AdPolicy.init and before AdConfig is constructed.
        AdConfig.appId = "YOUR_APP_ID";//广告id
        
        // The content view must be set before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_main);
        
        
        // AdPolicy is set up here, before any click or back press can call AdPolicy.isAllowed.
        AdPolicy.init(this);//广告禁用策略     
        adManager = new AdConfig(this);
        
        // The banner goes inside this container. BannerAdListener makes the container visible once
        // an ad loads.
        LinearLayout ad = (LinearLayout)findViewById(R.id.ad);
		bannerAd = new AdView(this);
        // Each ad unit id is AdConfig.adUnitPrefix joined to a slash-led suffix.
        bannerAd.setAdUnitId(AdConfig.adUnitPrefix + "/YOUR_BANNER_AD_UNIT_ID");
        bannerAd.setAdSize(AdSize.BANNER);
        
        ad.addView(bannerAd);
        bannerAd.setAdListener(new BannerAdListener(this, ad));
        
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        
		// The start interstitial has its first load requested here. Later loads come from
		// StartAdListener each time the ad closes.
		startInterstitial = new InterstitialAd(this);
		startInterstitial.setAdUnitId(AdConfig.adUnitPrefix + "/YOUR_START_INTERSTITIAL_AD_UNIT_ID");
		startInterstitial.loadAd(new AdRequest.Builder().build());
		startInterstitial.setAdListener(new StartAdListener(this));
		
		// The back interstitial is set up the same way and reloaded by BackAdListener.
		backInterstitial = new InterstitialAd(this);
		backInterstitial.setAdUnitId(AdConfig.adUnitPrefix + "/YOUR_BACK_INTERSTITIAL_AD_UNIT_ID");
		backInterstitial.loadAd(new AdRequest.Builder().build());
		backInterstitial.setAdListener(new BackAdListener(this));        
	
		// GameSettings is constructed before the click handler reads GameSettings.preferences and
		// its static getters.
		settings = new GameSettings(this);

        Typeface buttonTypeface = Typeface.createFromAsset(getAssets(), "m.ttf");
        
        this.startButton = (Button) findViewById(R.id.btnStart);
        this.startButton.setOnClickListener(this.clickListener);
        this.startButton.setText(getString(R.string.main_start));
        this.startButton.setTypeface(buttonTypeface);
        
        this.settingButton = (Button) findViewById(R.id.btnSetting);
        this.settingButton.setOnClickListener(this.clickListener);
        this.settingButton.setText(getString(R.string.main_settings));
        this.settingButton.setTypeface(buttonTypeface);
        
        Typeface dialogTypeface = Typeface.createFromAsset(getAssets(), "s.ttf");
        
    	// The dialog view is inflated with no parent and shown in a Dialog styled with
    	// R.style.dialog.
    	this.settingsDialogView = getLayoutInflater().inflate(R.layout.main_dialog_setting, null);
        this.settingsDialog = new Dialog(this, R.style.dialog);
        this.settingsDialog.setContentView(this.settingsDialogView);
        
        TextView text = (TextView)this.settingsDialogView.findViewById(R.id.tvSettingTitle);
        text.setTypeface(dialogTypeface);        
        text = (TextView)this.settingsDialogView.findViewById(R.id.tvSettingSound);
        text.setTypeface(dialogTypeface);        
        text = (TextView)this.settingsDialogView.findViewById(R.id.tvSettingVibrate);
        text.setTypeface(dialogTypeface);        
        
        this.soundCheckBox = (CheckBox)this.settingsDialogView.findViewById(R.id.cbSettingSound); 
        this.vibrateCheckBox = (CheckBox)this.settingsDialogView.findViewById(R.id.cbSettingVibrate); 

        // The OK button and vDialog both route to clickListener, where OK saves and then
        // dismisses, and vDialog only dismisses.
        View view = this.settingsDialogView.findViewById(R.id.btnSettingOK);
        view.setOnClickListener(this.clickListener);
        view = this.settingsDialogView.findViewById(R.id.vDialog);
        view.setOnClickListener(this.clickListener);
        
        // The policy text is underlined to look like a link. A tap sends STATUS_POLICY_SHOW with
        // argument 0 to the ad manager.
        TextView tv = (TextView)findViewById(R.id.policy);
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		adManager.sendADMessage(AdConfig.STATUS_POLICY_SHOW, 0);
        	}
        });
    }
    
    /**
     * The banner is destroyed, pending ad-manager messages are cleared, and AdConfig is released,
     * all before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
    	
    	//释放界面元素
        bannerAd.destroy();        
        
    	//移除广告管理器中待处理的消息
        int actionHeads[] = {0, AdConfig.STATUS_BACK, 2, 3, 4, 101, 102, 103, AdConfig.STATUS_POLICY_SHOW, 104};
        
        // Any queued message with a listed what-code, including STATUS_BACK and
        // STATUS_POLICY_SHOW, is removed so it cannot reach the handler after the activity is
        // gone.
        for(int actionHead : actionHeads){
        	adManager.handler.removeMessages(actionHead);
        }
       
        AdConfig.release();
        
        //执行父级方法
        super.onDestroy();
    }

    /**
     * The banner, AdConfig and AdLifecycle are all paused before super.onPause.
     */
    @Override
    protected void onPause() {
    	//停止播放广告
        bannerAd.pause();
        AdConfig.pause();
        AdLifecycle.pauseAds(this);
        //执行父级方法
        super.onPause();
    }

    /**
     * super.onResume runs first here, unlike onPause, and then the banner and AdLifecycle resume.
     * The ad manager's paused flag is cleared by setting the field directly rather than through a
     * static call.
     */
    @Override
    protected void onResume() {
    	//执行父级方法
        super.onResume();
        //恢复播放广告
        bannerAd.resume();
        AdLifecycle.resumeAds(this);
        adManager.paused = false;
    }
}
