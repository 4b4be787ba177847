/*
 * Hosts a cocos2d-x game in an Android activity and gives the native side static entry points for
 * ads, sharing, leaderboards and exit. The static calls showAdShang, showAdXia and showQuanPing
 * each post a message to a handler built in onCreate, so the banner and interstitial work runs on
 * the thread that created that handler, not on the caller's thread. s_instance and the handler are
 * both set in onCreate, so the static paths and the exit dialog need onCreate to have run first.
 * All Google Play Games sign-in and leaderboard calls go through one GameHelper, which
 * getGameHelper creates lazily and onCreate sets up; the activity passes its stop and
 * activity-result callbacks on to that helper.
 */
package com.teltanor.cainimei;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class cainimei extends Cocos2dxActivity implements GameHelper.GameHelperListener   {
	/**
	 * Client flag passed to GameHelper, also used as the request code when the leaderboard screen
	 * is started.
	 */
	public static final int CLIENT_GAMES = 1;

	//natvie call (c++ side)
	static {
		// Runs once when the class loads, before any activity code, so the native methods of the
		// game library can resolve.
		System.loadLibrary("cocos2dcpp");
	}
	
	/**
	 * Message codes for the handler: showTop and showBotton place a banner at the top or bottom,
	 * and showQuan loads an interstitial.
	 */
	private final static int showTop = 1;
	private final static int showBotton = 2;
	private final static int showQuan = 3;

	/**
	 * Set in onCreate to the most recently created activity and read by every static method here.
	 */
	public static cainimei s_instance = null;
	private static Handler handler = null;

	public static void doGameExit()
	{
		// Built on s_instance because the method is static; the shared listener decides what each
		// button does.
		AlertDialog exitDialog = new AlertDialog.Builder(s_instance).create();
		exitDialog.setTitle(R.string.app_name);
		exitDialog.setIcon(R.drawable.icon);
		exitDialog.setMessage("你真的想退出这么无敌好玩的游戏吗？");
		exitDialog.setButton(AlertDialog.BUTTON_POSITIVE, "是", listener);
		exitDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "否", listener);
		exitDialog.show();	
	}

	public boolean dispatchKeyEvent(android.view.KeyEvent event) { 

		// Only the first down event of a back press opens the dialog, so holding the key does not
		// stack dialogs; the event still goes on to the superclass.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) 
			{ 
				doGameExit(); 
			} 

				return super.dispatchKeyEvent(event); 
	}

	/* add share sdk  */
    public void showShare() {

		String shareAppName = "Crazy Stamp";
		String shareDes = "Try this funny game:Crazy Stamp! You will love it!";
		String shareComment = "I can not stop this game:Crazy Stamp!";
		String shareWebSite = "Crazy Stamp";

		// When the locale's country is CN or TW, the Chinese name and texts replace the English
		// defaults.
		if(isLunarSetting())
		{
			shareAppName = "玩命踩";
			shareDes = "今天运气不错，出门踩了陀便便，你敢不敢也来试试史上最恶搞游戏《玩命踩》？";
			shareComment = "果断世界上最不容错过的坑爹小游戏《玩命踩》,你也来试试!";
			shareWebSite = "玩命踩";
		}
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 
        
        // 分享时Notification的图标和文字
    	oks.setNotification( R.drawable.icon,shareAppName);
    	// title标题
    	oks.setTitle(getString(R.string.share));
    	// titleUrl是标题的网络链接
    	oks.setTitleUrl("http://cdn6.down.apk.gfan.com/asdf/Pfiles/2014/8/17/927975_f971d790-cbfc-4274-97b7-83b809e4b68c.apk");
    	// text是分享文本
    	oks.setText(shareDes);
        // imagePath是图片的本地路径
    	File image = new File(getCacheDir(), "share.png");
    	// The icon resource is written as PNG into the cache directory so the share sheet gets a
    	// local file path; the quality value 100 is ignored for PNG.
    	try {
    		FileOutputStream out = new FileOutputStream(image);
    		BitmapFactory.decodeResource(getResources(), R.drawable.icon).compress(Bitmap.CompressFormat.PNG, 100, out);
    		out.close();
    	} catch (IOException e) {
    	}
    	oks.setImagePath(image.getPath());
    	// url是分享的链接
    	oks.setUrl("http://cdn6.down.apk.gfan.com/asdf/Pfiles/2014/8/17/927975_f971d790-cbfc-4274-97b7-83b809e4b68c.apk");
    	// comment是我对这条分享的评论
    	oks.setComment(shareComment);
    	// site是分享此内容的网站名称
    	oks.setSite(shareWebSite);
    	// siteUrl是分享此内容的网站地址
    	oks.setSiteUrl("http://cdn6.down.apk.gfan.com/asdf/Pfiles/2014/8/17/927975_f971d790-cbfc-4274-97b7-83b809e4b68c.apk");
    	// 启动分享GUI
        oks.show(this);
    }  


	public boolean isLunarSetting()  
	{  
		// CN or TW selects the Chinese share texts.
		String country = Locale.getDefault().getCountry(); 
		Log.w("tudoutudou", "country code is :" + country);

		if(country != null)
		{
			// Trimming lets a code with surrounding spaces still match, but the comparison is
			// case-sensitive, so "cn" returns false.
			if(country.trim().equals("CN")
				|| country.trim().equals("TW"))  
			{  
				return true;  
			}  
		}

		return false;
	}  

	private static final String LOG_TAG = "InterstitialAd";

    // The interstitial ad.
    private InterstitialAd interstitial = null;

    private AdView adView = null ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		s_instance = this;

	 	// getGameHelper creates the helper only if none exists; setup must follow before onStop,
	 	// onActivityResult or signIn use mHelper.
	 	if (mHelper == null) {
            getGameHelper();
        } 

        mHelper.setup(this);
        

        interstitial = new InterstitialAd(s_instance);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // An interstitial is shown as soon as it finishes loading, so showQuanPing both fetches
        // and displays it; a failed load is only logged.
        interstitial.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {

				Log.d(LOG_TAG, "onAdLoaded~~~~~");

                displayInterstitial () ;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
                Log.d(LOG_TAG, message);
            }
            
        });

        // Created during onCreate, so handleMessage runs on the main thread; view changes
        // requested from native threads reach the UI through this handler.
        handler = new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case showTop:
				case showBotton:
				{
					// The previous banner is destroyed before a new one is made, so repeated
					// banner requests keep one live AdView in the field.
					if(adView != null)
					{
						adView.destroy() ;
						adView = null ;
					}
					RelativeLayout layout = new RelativeLayout(s_instance);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// The banner fills the width and sits at the top or bottom of a full-screen overlay
					// added on top of the game view.
					layoutParams.addRule(msg.what == showTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
					// Each banner request adds another full-screen RelativeLayout over the game
					// view; only the AdView is destroyed and replaced, while earlier layouts
					// remain in the content view.
					s_instance.addContentView(layout, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					
					adView = new AdView(s_instance);
					adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
					adView.setAdSize(AdSize.BANNER);
					adView.setLayoutParams(layoutParams);
					layout.addView(adView);
					
					AdRequest adViewRequest = new AdRequest.Builder().build();
					adView.loadAd(adViewRequest);
					
				}
					break;
				case showQuan:
				{
					// A new request is built each time; the ad is shown later, in onAdLoaded, not
					// here.
					AdRequest adRequest = new AdRequest.Builder().build();

					interstitial.loadAd(adRequest);
				}
					break;
				}
			}
		};     
	}

	public void displayInterstitial() {
       // Shows the ad only after a completed load; otherwise it just logs, so an early call has no
       // effect.
       if (interstitial.isLoaded()) {
            interstitial.show();
       } else { 
            Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");
       }
    }

    /**
     * Maps the four known AdRequest error codes to text; any other code yields an empty string, so
     * the log line reads "onAdFailedToLoad ()".
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

    public static Object getStaticObj()
    {
    	return s_instance;
    }

    public static cainimei getCainimei()
    {
    	return s_instance;
    }

    /**
     * Posts showQuan to the handler, which onCreate must already have created.
     */
    public static void showQuanPing()
	{
    	Message msg = new Message();
		msg.what = showQuan;
		handler.sendMessage(msg);
	}

    /**
     * showAdShang and showAdXia differ only in the code sent: showTop aligns the banner to the top
     * of the overlay and showBotton to the bottom.
     */
    public static void showAdShang()
	{
    	Message msg = new Message();
		msg.what = showTop;
		handler.sendMessage(msg); 
	}
    
    public static void showAdXia()
   	{
       	Message msg = new Message();
   		msg.what = showBotton;
   		handler.sendMessage(msg); 
   	}
    
    public Handler handler1 = new Handler()
    {

        public void handleMessage(Message msg)
        {
        }
    };
     
    /**
     * Shared by both exit-dialog buttons: the positive button ends the whole process at once
     * instead of finishing the activity, while negative and neutral do nothing, so the dialog just
     * closes.
     */
    static DialogInterface.OnClickListener  listener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int i)
        {
            switch (i)
            {
                case AlertDialog.BUTTON_POSITIVE:
                	android.os.Process.killProcess(android.os.Process.myPid());

                    break;// "Yes button clicked
                case AlertDialog.BUTTON_NEGATIVE:
                    break;// "No button clicked
                case AlertDialog.BUTTON_NEUTRAL:
                    break;
            }
        }
    };
    
	//Gamehelper Part
	GoogleApiClient mClient;
	/**
	 * Read only when the helper is created, so changing it afterwards does not change the helper's
	 * logging.
	 */
	protected boolean mDebugLog = false;
	boolean mExplicitSignOut = false;
	/**
	 * Cleared on successful sign-in; signIn does not start the helper while this is true.
	 */
	boolean mInSignInFlow = false;
    GameHelper mHelper = null ;


    public void  onSignInFailed() {
        Log.d("Plane", "onSignInFailed");

    }

    public void onSignInSucceeded() {
        Log.d("Plane", "onSignInSucceeded");
        mInSignInFlow = false;
     }

	@Override
    protected void onStart() {
        super.onStart();

    	 Log.d("Plane", "on_start");
    }



    @Override
    protected void onStop() {
    	super.onStop();

        // Passed on so the helper can react to the activity stopping; mHelper already exists
        // because onCreate ensured it.
        mHelper.onStop();
        Log.d("Plane", "onStop sing out");
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Every result, including the one from the leaderboard screen, is passed on to the helper.
        mHelper.onActivityResult(request, response, data);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // cainimei should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }


    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(this, CLIENT_GAMES);
            mHelper.enableDebugLog(mDebugLog);
        }
        return mHelper;
    }

    ///////////////////
    public void signIn()
    {
    	Log.d("Plane", "do sing in");
        // When not signed in, starts the helper's connection unless a sign-in flow is marked as
        // running; once signed in, the same call opens the leaderboard, with CLIENT_GAMES as
        // request code so its result comes back through onActivityResult.
        if(! isSignedIn())
        {
        	   if (!mInSignInFlow) {
                  mHelper.onStart(this);
                   }
        }
        else
        {
            Log.d("Plane", "Get leaderboard!");
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), "LEADERBOARD_ID_PLACEHOLDER"), CLIENT_GAMES);
        }
    }

    ////////////////////
    public void submitScore(int nScore)
    {
        Log.d("Plane", "submit new socre");
        // Uses the helper's client and sends the score as given; this method itself does no
        // sign-in check.
        Games.Leaderboards.submitScore(getApiClient(), "LEADERBOARD_ID_PLACEHOLDER", nScore);//arg:score
    }

    protected GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    //get signin status
    public boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    protected void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }

    protected void signOut() {
        mHelper.signOut();
    }

    protected void showAlert(String message) {
        mHelper.makeSimpleDialog(message).show();
    }

    protected void showAlert(String title, String message) {
        mHelper.makeSimpleDialog(title, message).show();
    }

    protected String getInvitationId() {
        return mHelper.getInvitationId();
    }

    protected void reconnectClient() {
        mHelper.reconnectClient();
    }

    protected boolean hasSignInError() {
        return mHelper.hasSignInError();
    }

    protected GameHelper.SignInFailureReason getSignInError() {
        return mHelper.getSignInError();
    }
}
