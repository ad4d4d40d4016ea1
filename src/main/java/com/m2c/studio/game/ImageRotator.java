package com.m2c.studio.game;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

//图片动画轮播器：所有对ImageRotator的操作，都应该在创建其传入的ImageView的单个UI线程中执行
//任何操作，包括但不限于start、stop、creat、init等
public final class ImageRotator {

	private static ImageRotator lastInstance;
	
	//图片帧
	final class Frame{
		int resId;
		int duration;
		
		/**
		 * Every frame gets a fixed 500 ms display time, and nothing shown changes it.
		 */
		Frame(int resId){
			this.resId = resId;
			this.duration = 500;//500ms
		}
	}
	
	//图片加载任务
	final class LoadImageTask extends AsyncTask<Integer, Void, Drawable> {
		private ImageView target;

		/**
		 * The drawable is fetched in doInBackground off the UI thread and applied in onPostExecute
		 * on the UI thread.
		 */
		public LoadImageTask(ImageView target) {
			this.target = target;
		}
		@Override
		protected Drawable doInBackground(Integer... params) {
			Resources res = target.getContext().getResources();
			return res.getDrawable(params[0]);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// A null drawable leaves the previous frame on screen.
			if (result != null) {
				target.setImageDrawable(result);
			}
		}
	}
	//轮播图片循环任务
	final class CycleTask implements Runnable{
	    public void run() {   
	    	//目标ImageView控件有效且正常运行时  	      
	    	ImageView iv = viewRef.get();
	        // The loop continues only while keepCycling is true and the soft-referenced view
	        // still exists. Otherwise running drops to false and nothing is reposted, so start()
	        // can post a new loop.
	        if (keepCycling && iv != null){
	        	// While the view is hidden, this run only checks again after a frame's time.
	        	running = true;
	        	//如果imageView的状态也正常了的话，再执行其他任务
	        	if(iv.isShown()){
	        		// frameIndex starts at -1, so the first shown step displays frame 0. With 6
	        		// frames it goes 0..5 and then wraps to 0.
	        		frameIndex++;
		        	if(frameIndex >= frames.size()){
		        		frameIndex = 0;
		        	}
		        	// frames must be non-empty here, or get(0) throws.
		        	final Frame f = frames.get(frameIndex);		        	
		        	
		        	//加载图片
		            new LoadImageTask(iv).execute(f.resId);
		        	
		            //定期循环任务
		            handler.postDelayed(this, f.duration);
		            shownCount++;
		            
		            //全部帧显示一遍后结束轮播
		            if(shownCount == ImageFrames.frameIds.length){
		            	// This compares against ImageFrames.frameIds.length, not frames.size().
		            	// With 6 ids, the sixth shown frame clears keepCycling, and the
		            	// already-posted run then ends the loop without showing another frame.
		            	stop();
		            }
	        	}else{
	        		handler.postDelayed(this, 500);//500ms
	        	}
	        }else{
	        	running = false;
	        }
	    }  
	}
	//目标ImageView控件
	SoftReference<ImageView> viewRef;
	//主控制Handler
	Handler handler;
	//帧图片id列表
	ArrayList<Frame> frames;

	//轮播控制属性	
	
	//计数
	int shownCount;
	//当前帧标志位
	int frameIndex;
	
	//轮播标志：为true时循环任务继续执行
	boolean keepCycling;
	//正在轮播动画
	boolean running;	
	

	//私有构造函数
	private ImageRotator(ImageView target){
		// shownCount is reset here and by start(), not in init.
		shownCount = 0;
		this.init(target);
	}

	//创建实例
	public static ImageRotator create(ImageView target){
		// Each call replaces lastInstance, and earlier instances keep their own handler and state.
		lastInstance = new ImageRotator(target);
		return lastInstance;
	}

	//置轮播标志；未在轮播时投递循环任务
	public synchronized void start(){
		// Posting only when not running keeps repeated calls from starting a second loop.
		keepCycling = true;
		// each start plays one whole pass
		shownCount = 0;
		if(!running){
			//直接再启动一遍
			handler.post(new CycleTask());
		}
	}
	
	//添加帧图片id列表
	public void addFrames(int[] frameIds){
		for(int resId : frameIds){
			Frame f = new Frame(resId);
			frames.add(f);
		}
	}
	
	//清除轮播标志，循环任务随之结束
	public synchronized void stop(){
		keepCycling = false;
	}
	
	//初始化
	public void init(ImageView target){		
		// init discards any frames added earlier, so addFrames must be called after it.
		frames = new ArrayList<Frame>();		
		this.viewRef = new SoftReference<ImageView>(target);	
		// Handler() binds to the calling thread's Looper.
		handler = new Handler();	
		
		if(this.running){
			this.stop();
		}
		this.keepCycling = false;
		this.running = false;
		// -1 so that the first increment in CycleTask lands on index 0.
		this.frameIndex = -1;		
	}
}
