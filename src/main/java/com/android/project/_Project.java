/*
 * Runs the game as a full-screen activity. onCreate stores itself in static fields, sets a
 * MyCanvas as the content view and initialises the billing SDK. Key events go straight to the
 * canvas. Touches are routed by state: a lift while doPay is set starts a billing request, touches
 * in the play state go to the view, and other touches become pointer presses. An accelerometer
 * listener turns sideways tilt into left/right flags on the view. Destruction removes the splash
 * and exits the game.
 */
package com.android.project;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.emagsoftware.gamebilling.view.OpeningAnimation;

public class _Project extends Activity {     
	public static Context mContext = null;
	/**
	 * Last touch position. The play-state pause branch resets it to 0 after use.
	 */
	public static int pointerX=0;
	public static int pointerY=0;
	private boolean isFireevent;// 射击屏点

	private boolean isGunevent = false;// 换枪屏点
    public static boolean running; 
	private boolean Fireis0 = false;
	public static OpeningAnimation mOpeningAnimation;
	public static _Project instance;
	public static int pointerCount = 0;
	public boolean doPay;
	public MyCanvas canvas;
	SensorManager msm; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		// The statics are set before the canvas is built, so code that reaches the activity
		// through instance or mContext finds this one.
		mContext=this;
		instance = this;
		running = true;
		msm = (SensorManager)getSystemService(SENSOR_SERVICE);
		
		this.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		canvas=new MyCanvas(mContext);	
    	setContentView(canvas); 
				
		// 调用Chinamobile Developer SDK中的initializeApp(Activity activity, String
		// mmViewId)方法来初始化
		GameInterface.initializeApp(instance, "YOUR_APP_ID");	
    }  
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(mOpeningAnimation != null){
			mOpeningAnimation.destroySplash();
			mOpeningAnimation = null;
    	}
    	gameExit();
    }
    @Override
	protected void onPause() {
		// Unregistering here and registering in onResume means tilt input only arrives while the
		// activity is in front.
		msm.unregisterListener(sensorListener);
		super.onPause();
		canvas.hideNotify();
	}
	@Override
	protected void onResume() {
		msm.registerListener(sensorListener,SensorManager.SENSOR_ACCELEROMETER,SensorManager.SENSOR_DELAY_UI);
		super.onResume();
	}   
	
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {        
		canvas.keyPressed(keyCode);
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		canvas.keyReleased(keyCode);
		return false;
	}
	public float ssX;
	public float ssY;
	public float ssZ;
	private SensorListener sensorListener = new SensorListener(){
		@Override
		public void onAccuracyChanged(int s, int accuracy) {   }
		@Override
		public void onSensorChanged(int sensor, float[] values) {
			if (sensor == SensorManager.SENSOR_ACCELEROMETER) {  
				ssX = values[0];
				// Dead zone: an x value between -1 and 1 clears both flags. For example, -2.5 sets
				// isLeft, while 0.4 sets neither.
				if(ssX<-1){
					instance.canvas.view.isLeft=true;
					instance.canvas.view.isRight=false;
				}else if(ssX>1){
					instance.canvas.view.isLeft=false;
					instance.canvas.view.isRight=true;
				}else{
					instance.canvas.view.isLeft=false;
					instance.canvas.view.isRight=false;
				}
				ssY = values[1];  
				ssZ = values[2];
			}
	}};
	
	public boolean onTouchEvent(MotionEvent event){		
		pointerCount = event.getPointerCount();	
		// A lift while doPay is set starts billing. A lift without doPay matches no branch and
		// returns false, so it reaches neither the play branch nor the menu branch.
		if(event.getAction() == MotionEvent.ACTION_UP){	
		if (doPay) {
			// payType chooses the billing code and flags for the request. In every case, success
			// calls payNext, and failure or cancel calls payLast.
			if (canvas.game.payType == 0) {
				GameInterface.BillingCallback billingCallback = new GameInterface.BillingCallback() {
					public void onBillingSuccess(String eventIndex) {
						canvas.game.payNext();
					}
					public void onBillingFail(String eventIndex) {
						canvas.game.payLast();
					}
					public void onUserOperCancel(String eventIndex) {	
						canvas.game.payLast();
					}
				};
				GameInterface.doBilling(instance, true, false, "000", billingCallback);
			}

			if (canvas.game.payType == 1) {
				GameInterface.BillingCallback billingCallback = new GameInterface.BillingCallback() {
					public void onBillingSuccess(String eventIndex) {
						canvas.game.payNext();
					}

					public void onBillingFail(String eventIndex) {
						canvas.game.payLast();
					}

					public void onUserOperCancel(String eventIndex) {
						canvas.game.payLast();
					}
				};
				GameInterface.doBilling(instance, true, true, "001", billingCallback);
			}

			if (canvas.game.payType == 2) {
				GameInterface.BillingCallback billingCallback = new GameInterface.BillingCallback() {
					public void onBillingSuccess(String eventIndex) {
						canvas.game.payNext();
					}
					public void onBillingFail(String eventIndex) {
						canvas.game.payLast();
					}
					public void onUserOperCancel(String eventIndex) {
						canvas.game.payLast();
					}
				};
				GameInterface.doBilling(instance, true, false, "002", billingCallback);
			}
		}
	}else if(Game.state == Game.STATE_STANDARD){ // 游戏进行状态
		if (instance.canvas.view.isPause){
			pointerX=(int)event.getX();
			pointerY=(int)event.getY();
			// A touch at exactly 0 on either axis does not trigger pointerPause.
			if(pointerX !=0 && pointerY !=0){
				instance.canvas.view.pointerPause();
				pointerX=0;
				pointerY=0;
			}
		}else{
			instance.canvas.view.StandardEvent(event);
		}
	}else{
		pointerX=(int)event.getX();
		pointerY=(int)event.getY();
		// Only a press is handled and consumed here. Moves and lifts in this state return false.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			instance.canvas.view.pointerPressed(pointerX,pointerY);
			return true;
		}
	}
	return false;
}
	// 游戏全程结束
	public void gameExit() {
		// finish is skipped when the activity is already finishing, for example when this is
		// called from onDestroy.
		if (!isFinishing())
            _Project.instance.finish();
		// The music player is released only when music is on and a player exists.
		if (Game.mo.isMusicOn && Game.mo.playerMusic != null) {
			Game.mo.playerMusic.release();
		}
	}
}
