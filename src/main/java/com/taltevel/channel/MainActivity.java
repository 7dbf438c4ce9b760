/*
 * Test screen that drives the channel plugin through PluginInterface. Five buttons trigger login,
 * payment, exit, role creation with entry and level update, and logout. The activity forwards its
 * lifecycle, activity results and permission results to the plugin. Login success stores the
 * channel user id in userid, which the enter-game button puts into its role parameters. A separate
 * path builds a fixed XML request in FirstWriteXml and hands it to postErating, which posts it on
 * a background thread to a URL read from metadata and logs result_code and user_name from the
 * reply.
 */
package com.taltevel.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;

import com.taldatec.dfz.R;
import com.taltevel.helper.Listener;
import com.taltevel.helper.PluginInterface;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.modle.CreateRoleParams;
import com.taltevel.helper.modle.EnterGameParams;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.modle.RoleUpdateParams;
import com.taltevel.helper.utils.Helper;
import com.taltevel.helper.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MainActivity extends Activity implements View.OnClickListener {

	private static final String TAG = MainActivity.class.getSimpleName();
	private Button mEnterGame;

	private Button mLogout;

	/**登录*/
	private Button mLoginButton;
	/**支付*/
	private Button mPayButton;
	/**退出游戏*/
	private Button mExitButton;

	/**
	 * Singleton fetched in onCreate. Every lifecycle forward and button action goes through it, so
	 * it must be set before any of them run.
	 */
	private PluginInterface mPluginInterface;
	public boolean mRepeatCreate = false;
	/**
	 * Null until a login succeeds. Enter-game sends whatever this holds at click time.
	 */
	private String userid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test);
		mLoginButton = (Button) findViewById(R.id.login);
		mPayButton = (Button) findViewById(R.id.pay);
		mExitButton = (Button) findViewById(R.id.exit);
		mEnterGame = (Button) findViewById(R.id.enterGame);
		mLogout = (Button) findViewById(R.id.logout);
		// All five buttons share this activity as their listener, and onClick dispatches on the
		// view id.
		mEnterGame.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
		mPayButton.setOnClickListener(this);
		mExitButton.setOnClickListener(this);
		mLogout.setOnClickListener(this);

		Log.d(TAG, "MainActivitys onCreate");

		// The plugin receives onCreate before TALTEVELInit is called on it.
		mPluginInterface = PluginInterface.getInstance();
		mPluginInterface.onCreate(this);


		try{
			JSONObject resolutionObj = new JSONObject();
			resolutionObj.put("gameId", "2267");

			String s = "1";
			String t = "1";
			// Both literals are interned to one String object, so == compares the same reference
			// and logs true.
			Logger.d(String.valueOf(s == t));

			// The listener callbacks only log, and none of them changes activity state.
			mPluginInterface.TALTEVELInit(this, new InitParams(), new Listener.InitListener() {
				@Override
				public void onSwitchAccountSuccess(AuthInfo authInfo) {
					Log.i("LK_Platform","onSwitchAccountSuccess: "+authInfo.toString());
				}

				@Override
				public void onSwitchAccountFailed(String error) {
					Log.i("LK_Platform","onSwitchAccountFailed: "+error);
				}

				@Override
				public void onLogoutSuccess() {
					Log.i("LK_Platform","onLogoutSuccess");
				}

				@Override
				public void onInitSuccess(InitInfo initInfo) {
					Log.i("LK_Platform","onInitSuccess: "+initInfo.toString());

				}

				@Override
				public void onInitFailed(String error) {
					Log.i("LK_Platform","onInitFailed: "+error);

				}
			});
		}catch (JSONException e){
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		mPluginInterface.onDestroy(this);

		Log.d(TAG, "MainActivitys onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPluginInterface.onPause(this);

		Log.d(TAG, "MainActivitys onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();

		mPluginInterface.onResume(this);

		Log.d(TAG, "MainActivitys onResume");
	}


	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.login) {
			//登录
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("loginType", "QQ");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Login always uses the COMMON type.
			LoginParams loginParams = new LoginParams(LoginParams.LoginType.COMMON);

			mPluginInterface.TALTEVELLogin(this, loginParams, new Listener.LoginListener() {
				@Override
				public void onLoginSuccess(AuthInfo login) {
					// Stored for the enter-game button. Cancel and failure keep the previous
					// value.
					userid =  login.getChannelUserId();
				}

				@Override
				public void onLoginCancel() {

				}

				@Override
				public void onloginFailed(String error) {

				}
			});
		} else if (view.getId() == R.id.pay) {
			//支付
			try {
				JSONObject payParams = new JSONObject();

				payParams.put("productDesc", "10蓝钻");

				payParams.put("goodsNum", "10");


				// Every payment value is a fixed literal, and the outcome is only logged.
				PayParams payParams1 = new PayParams("1","customInfo","蓝钻","123456","10蓝钻","10");
				mPluginInterface.TALTEVELPay(this, payParams1, new Listener.PayListener() {
					@Override
					public void onPaySuccess(PayInfo payInfo) {
						Log.i("LK_Platform","onPaySuccess: "+payInfo.toString());

					}

					@Override
					public void onPayCancel() {
						Log.i("LK_Platform","onPayCancel:");

					}

					@Override
					public void onPayFailed(String error) {
						Log.i("LK_Platform","onPayFailed: "+error);

					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (view.getId() == R.id.exit) {
			/**退出***/
			mPluginInterface.TALTEVELExit(this, new Listener.ExitListener() {
				@Override
				public void onExitSuccess() {
					Log.i("LK_Platform","onExitSuccess:");
					// A confirmed exit ends the whole VM immediately with status 0.
					System.exit(0);

				}

				@Override
				public void onExitCancel() {
					Log.i("LK_Platform","onExitCancel:");

				}
			});

		} else if(view.getId() == R.id.enterGame){
			// Role creation, game entry and level update are sent in this order on one click, each
			// built from fixed values plus userid.
			CreateRoleParams createRoleParams = new CreateRoleParams("1111111",userid,"1222","大和服","12","落花",12312312L,"战士");

			mPluginInterface.TALTEVELCreateRole(createRoleParams);

			EnterGameParams enterGameParams = new EnterGameParams("1111111",userid,"11111","大和服","123123122","落花",111,12L,1);
			mPluginInterface.TALTEVELEnterGame(enterGameParams);

			RoleUpdateParams roleUpdateParams = new RoleUpdateParams("12","落花",11,1,"0");
			mPluginInterface.TALTEVELUpdateLevel(roleUpdateParams);
		} else if( view.getId() == R.id.logout){
			mPluginInterface.TALTEVELLogout(this, "", new Listener.LogoutListener() {
				@Override
				public void onLogoutSuccess() {
					Log.i("LK_Platform","onLogoutSuccess:");
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the superclass call so the plugin sees results of activities it started.
		mPluginInterface.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The HTTP work runs on a new thread because Android forbids network calls on the main thread.
	 * Every exception ends in the catch there, is printed, and nothing is reported back.
	 */
	private void postErating(final String params){

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					byte[] xmlbyte = params.getBytes("UTF-8");
					// The endpoint comes from the app's ERATING_URL metadata entry.
					URL url = new URL(Helper.getMeteDataByKey(MainActivity.this, "ERATING_URL"));



					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setDoOutput(true);// 允许输出
					conn.setDoInput(true);
					conn.setUseCaches(false);// 不允许缓存
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
					conn.setRequestProperty("Charset", "UTF-8");
					// Content-Length is the UTF-8 byte count, not the character count, since
					// non-ASCII characters take several bytes.
					conn.setRequestProperty("Content-Length",
							String.valueOf(xmlbyte.length));
					conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
					conn.setRequestProperty("X-ClientType", "2");
					conn.getOutputStream().write(xmlbyte);
					conn.getOutputStream().flush();
					conn.getOutputStream().close();
					// A non-200 status is only logged. For error statuses getInputStream below
					// throws, and that lands in the outer catch.
					int responseCode = conn.getResponseCode();
					if (responseCode != HttpURLConnection.HTTP_OK) {
						Logger.d("请求url失败");

					}
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					String result = null;
					byte[] buffer = new byte[1024];
					int len = 0;
					// The whole body is collected in 1024-byte chunks before decoding, so
					// multi-byte characters split across chunks still decode correctly.
					while ((len = is.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
					}

					result = baos.toString("UTF-8");
					Logger.d("result:" + result);
					baos.close();
					is.close();
					conn.disconnect();

					String user_name = null;
					String result_code = null;

					XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
					try {
						parser.setInput(new ByteArrayInputStream(result.getBytes("UTF-8")),"UTF-8"); //设置输入流 并指明编码方式


						int eventType = parser.getEventType();   //产生第一个事件
						while(eventType!=XmlPullParser.END_DOCUMENT){
							String nodeName = parser.getName();
							Logger.d("nodeName:"+nodeName);
							switch(eventType){
								//判断当前事件是否是标签元素开始事件
								case XmlPullParser.START_TAG:
									// nextText returns the element's text and leaves the parser on
									// its end tag. If a tag repeats, the last value wins.
									if("result_code".equals(nodeName)){
										//拿到节点result_code的字符串
										result_code = parser.nextText();
									}
									if("user_name".equals(nodeName)){
										//拿到节点user_name的字符串
										user_name = parser.nextText();
									}
									break;
							}
							//进入下一个元素并触发相应事件
							eventType = parser.next();
						}

					} catch (XmlPullParserException e) {
						e.printStackTrace();
						System.out.println(e);
					} catch (IOException e) {
						e.printStackTrace();
						System.out.println(e);
					}

					// Either value stays null when its tag is absent or parsing failed.
					Logger.d("user_name = "+user_name);
					Logger.d("result_code = "+result_code);
				} catch (Exception e) {
					System.out.println(e);
				}


			}
		}).start();
	}

	/**
	 * Builds an agip document with a header of fixed command, game and gateway ids and a body
	 * whose data element holds one text payload, then posts it.
	 */
	public String FirstWriteXml(String gameId,String uid,String token)
	{
		XmlSerializer serializer = Xml.newSerializer();

//创建字符流输出类
		StringWriter writer = new StringWriter();

//封装xml的序列化器的输出及编码
		try {
			// Output goes to the in-memory writer, whose contents become the request body.
			serializer.setOutput(writer);

//开始文档：编码传"UTF-8"，"生成内容是否带标准独立化"：传true

			serializer.startDocument("UTF-8", true);
//换行
			serializer.text("\n");

//开始标签节点
			serializer.startTag("", "agip");
			// The newline and tab text nodes only lay out the output.
			serializer.text("\n");

			serializer.startTag("", "header");
			serializer.text("\n");

			serializer.text("\t");
			serializer.startTag("", "command_id");
			serializer.text("10003802");
			serializer.endTag("", "command_id");
			serializer.text("\n");

			serializer.text("\t");
			serializer.startTag("", "game_id");
			serializer.text("179");
			serializer.endTag("", "game_id");
			serializer.text("\n");

			serializer.text("\t");
			serializer.startTag("", "gateway_id");
			serializer.text("179999");
			serializer.endTag("", "gateway_id");
			serializer.text("\n");

			serializer.endTag("", "header");
			serializer.text("\n");



			serializer.startTag("", "body");
			serializer.text("\n");


			serializer.text("\t");
			serializer.startTag("","data");

			String cData = "<GWID>179999<GameID>179<UN>$userId$<Token>YOUR_TOKEN<UserIP4>3405803786<Port>63795<MAC>0000000000<ClientType>2<ADID>-1<UID>16382099<AdultState>1<PW>";


			// text() escapes markup characters, so the angle brackets go out as &lt; and &gt;
			// entities, not as child elements.
			serializer.text(cData);
			serializer.endTag("","data");
			serializer.text("\n");

			serializer.endTag("", "body");
			serializer.text("\n");




			serializer.endTag("", "agip");
			serializer.text("\n");
//结束文档；
			serializer.endDocument();

//最后的writer就是需要的xml字符串
			String fileData = writer.toString();

			// postErating returns as soon as its thread starts, so this method does not wait for
			// the reply. It always returns null, and serializer errors are rethrown unchecked.
			postErating(fileData);

			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded so the plugin can act on permissions it requested.
		mPluginInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
