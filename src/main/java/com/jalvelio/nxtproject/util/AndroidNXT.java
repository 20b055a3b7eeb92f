/*
 * Dispatches web-layer calls by action name to native work: payment, opening a mini program,
 * location, a device identifier, clipboard access, cache clearing, and downloading a PDF for the
 * system print dialog. execute stores the calling webview in a field, and the pay listener built
 * in init later evaluates onCcbSuccess or onCcbFail in whichever webview is stored at that moment.
 * Location and identifier requests register a permission-result listener with the app before
 * asking, so the answer to a prompt reaches the right helper, and they report back through the
 * callback id in params[0].
 */
package com.jalvelio.nxtproject.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.jalvelio.ccbextlib.Zlog;
import com.symetor.ccbnetpay.message.CcbPayResultListener;
import com.symetor.ccbnetpay.platform.CcbPayPlatform;
import com.symetor.ccbnetpay.platform.Platform;
import com.jalvelio.nxtproject.util.location.LocInfo;
import com.jalvelio.nxtproject.util.location.LocationAnswer;
import com.jalvelio.nxtproject.util.location.LocationHelper;
import com.jalvelio.nxtproject.util.permission.PermissionHelper;
import com.jalvelio.nxtproject.util.permission.PermissionRequestCallBack;
import com.jalvelio.nxtproject.util.permission.PermissionResult;
import com.jalvelio.nxtproject.util.print.raw.PdfPrintAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * Entry point for the web layer. The action name selects the branch, and the return value is
 * call_success or call_fail. Results that arrive later go back through JS callbacks or evalJS.
 */
public class AndroidNXT implements IFeature {
	public static final String NXT_APPID = "H540F13F9";

	public static final String ACTION_CCB_PAY = "ccb_pay";
	public static final String ACTION_CCB_PAY_PARAMS = "ccb_pay_params";

	public static final String ACTION_OPEN_WXAPP = "openWxApp";

	public static final String ACTION_IMEI = "imei";

	public static final String ACTION_PRINT_PDF = "printPdfUrl";

	public static final String ACTION_REQUEST_GPS = "gps";

	public static final String ACTION_CLEAR_CACHE = "clearCache";

	public static final String ACTION_CLIP_SAVE = "clipSave";

	public static final String ACTION_CLIP_LOAD = "clipLoad";

	public static final String EXEC_RESULT_SUCCESS = "call_success";
	public static final String EXEC_RESULT_FAIL = "call_fail";

	/**
	 * Serializes the pay result map inside the listener created in init.
	 */
	private Gson gson = new Gson();
	/**
	 * Overwritten by every execute call and read by the pay listener; while it is still null, pay
	 * results are only logged.
	 */
	private IWebview iWebview;

	@Override
	public String execute(final IWebview iWebview, String action, String[] params) {
		this.iWebview = iWebview;

		// Branches that read params check params.length before indexing them.
		switch (action) {
			case ACTION_CCB_PAY_PARAMS:
				// params[0] holds the pay parameters. The payment outcome arrives later through
				// listener, not through this return value.
				if (params.length == 0) return EXEC_RESULT_FAIL;
				// Depends on init having run, because listener is assigned there; the builder
				// receives params[0] unparsed.
				CcbPayPlatform platform = new CcbPayPlatform.Builder()
						.setActivity(iWebview.getActivity())
						.setListener(listener)
						.setParams(params[0])
						.setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
						.build();
				// Starts the payment; control returns here before any outcome is known.
				platform.pay();
				return EXEC_RESULT_SUCCESS;
			case ACTION_CCB_PAY:
				// checkArgs needs at least three params with a numeric first one: {"12.50", a, b}
				// passes and only shows a toast, while {"abc", a, b} or just two params fail. No
				// payment is started either way.
				if (checkArgs(params)) {
					Toast.makeText(iWebview.getActivity(), "支付接口过时", Toast.LENGTH_SHORT).show();
					return EXEC_RESULT_SUCCESS;
				}
				return EXEC_RESULT_FAIL;
			case ACTION_OPEN_WXAPP:
				// params[0] is the app id and params[1] is the mini program user name. An
				// optional params[2] is the page path. The release build is always opened.
				if (params.length < 2) return EXEC_RESULT_FAIL;
				String appId = params[0];
				// A fresh API object is created on each call, keyed by the app id in params[0].
				IWXAPI iwxapi = WXAPIFactory.createWXAPI(iWebview.getContext(), appId);
				WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
				req.userName = params[1];
				if (params.length > 2) {
					req.path = params[2];
					Zlog.i("wxapp..path:" + params[2]);
				}
				req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
				iwxapi.sendReq(req);
				Zlog.i("start wxapp");
				return EXEC_RESULT_SUCCESS;
			case ACTION_REQUEST_GPS:
				Zlog.syso("gps.java." + locationHelper);
				// params[0] is the JS callback id. With no arguments, nothing is requested but
				// success is still returned.
				if (params.length > 0) {
					final String callBackId = params[0];
					// Created once with the first gps call's activity and reused by later calls.
					if (locationHelper == null) {
						locationHelper = new LocationHelper(iWebview.getActivity());
					}

					// Registered before requestLocation so the answer to any permission prompt it
					// raises reaches locationHelper; a new listener is added on each gps call.
					iWebview.obtainFrameView().obtainApp()
							.registerSysEventListener(new ISysEventListener() {
								@Override
								public boolean onExecute(SysEventType sysEventType, Object o) {
									Object[] args = (Object[]) o;
									Zlog.syso("args:" + Arrays.toString(args));
									// args carries the request code, the permission names and the
									// grant results, in that order.
									int requestCode = (int) args[0];
									locationHelper.onRequestPermissionsResult(requestCode, (String[]) args[1], (int[]) args[2]);
									return false;
								}
							}, ISysEventListener.SysEventType.onRequestPermissionsResult);
					locationHelper.requestLocation(new LocationAnswer() {
						@Override
						public void onLocationResult(boolean isSuc, String provider, Location location) {
							Zlog.syso("isSuc:" + isSuc + ",provider:" + provider + ",loc:" + location);
							// On failure only provider is set and location is not read, but the
							// object is still sent, with ERROR status.
							LocInfo info = new LocInfo();
							info.provider = provider;
							if (isSuc) {
								info.altitude = location.getAltitude();
								info.bearing = location.getBearing();
								info.longitude = location.getLongitude();
								info.latitude = location.getLatitude();
								info.speed = location.getSpeed();
								info.time = location.getTime();

								// JsonUtilCcb.gson turns info into the JSON text sent as the
								// callback payload.
								JSUtil.execCallback(iWebview, callBackId, JsonUtilCcb.gson.toJson(info), JSUtil.OK, false);
							} else {
								JSUtil.execCallback(iWebview, callBackId, JsonUtilCcb.gson.toJson(info), JSUtil.ERROR, false);
							}
						}
					});
				}
				return EXEC_RESULT_SUCCESS;
			case ACTION_CLEAR_CACHE:
				// Takes no params; deletes the internal cache and, when external storage is
				// mounted, the external one.
				AndroidNXT.clearAllCache(iWebview.getActivity());
				Zlog.i("clear...");
				return EXEC_RESULT_SUCCESS;
			case ACTION_CLIP_SAVE:
				Zlog.syso("saveClip");
				// params[0] is the text to copy. When the clipboard service is unavailable, the
				// text is silently not copied.
				if (params.length > 0) {
					ClipboardManager clipboardManager = (ClipboardManager) iWebview.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboardManager != null) {
						// "clip" is the ClipData label; only params[0] becomes the copied text.
						ClipData data = ClipData.newPlainText("clip", params[0]);
						clipboardManager.setPrimaryClip(data);
					}
					return EXEC_RESULT_SUCCESS;
				}
				return EXEC_RESULT_FAIL;
			case ACTION_CLIP_LOAD:
				Zlog.syso("loadClip");
				if (params.length > 0) {
					// params[0] is the callback id. A missing clip, an empty clip or one whose
					// first item holds no text (a URI or an intent) report the string "null" with
					// ERROR status.
					String callbackId = params[0];
					ClipboardManager clipboardManager = (ClipboardManager) iWebview.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboardManager != null && clipboardManager.getPrimaryClip() != null) {
						ClipData data = clipboardManager.getPrimaryClip();
						if (data.getItemCount() > 0 && data.getItemAt(0).getText() != null) {
							String text = data.getItemAt(0).getText().toString();
							JSUtil.execCallback(iWebview, callbackId, text, JSUtil.OK, false);
						} else {
							JSUtil.execCallback(iWebview, callbackId, "null", JSUtil.ERROR, false);
						}
					} else {
						JSUtil.execCallback(iWebview, callbackId, "null", JSUtil.ERROR, false);
					}
				}
				return EXEC_RESULT_FAIL;
			case ACTION_IMEI:
				// params[0] is the callback id used for every outcome.
				if (params.length > 0) {
					// A new helper and listener are made on each call, and the listener is what
					// feeds this helper its permission results.
					final PermissionHelper permissionHelper = new PermissionHelper(iWebview.getActivity());
					iWebview.obtainFrameView().obtainApp().registerSysEventListener(new ISysEventListener() {
						@Override
						public boolean onExecute(SysEventType sysEventType, Object o) {
							Object[] args = (Object[]) o;
							Zlog.syso("args:" + Arrays.toString(args));
							int requestCode = (int) args[0];
							permissionHelper.onRequestPermissionsResult(requestCode, (String[]) args[1], (int[]) args[2]);
							return false;
						}
					}, ISysEventListener.SysEventType.onRequestPermissionsResult);
					permissionHelper.request(new PermissionRequestCallBack() {
						@Override
						public void onPermissionsRequestDone(PermissionResult permissionsResult) {
							if (permissionsResult.isPass(Manifest.permission.READ_PHONE_STATE)) {
								Zlog.syso("permissionsResult:" + permissionsResult);
								TelephonyManager tm = (TelephonyManager) iWebview.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
								String imei = null;
								try {
									// getImei exists from API 26 onward; older versions use
									// getDeviceId.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
										imei = tm.getImei();
									} else {
										imei = tm.getDeviceId();
									}
								} catch (SecurityException e) {
									// A refused read leaves imei null, so the fallback below takes
									// over.
									e.printStackTrace();
								}

								// Falls back to the Android ID when no IMEI is available, or reading
								// it is refused (Android 10 and later refuse ordinary apps). ERROR is
								// reported only if that is also null.
								if (imei == null) {
									imei = Settings.System.getString(iWebview.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
								}
								if (imei != null) {
									JSUtil.execCallback(iWebview, params[0], imei, JSUtil.OK, false);
								} else {
									JSUtil.execCallback(iWebview, params[0], "null", JSUtil.ERROR, false);
								}
								// Keeps the permission_error callback below from also firing.
								return;
							}
							// Reached only when READ_PHONE_STATE is not granted.
							JSUtil.execCallback(iWebview, params[0], "permission_error", JSUtil.ERROR, false);
						}
					}, Manifest.permission.READ_PHONE_STATE);
				}
				// Returned at once, before the permission or identifier outcome is known; that
				// outcome arrives through the callback.
				return EXEC_RESULT_SUCCESS;
			case ACTION_PRINT_PDF:
				if (params.length > 0) {
					String downloadUrl = params[0];
					Zlog.syso("donwloadUrl:" + downloadUrl);
					File cacheDir = iWebview.getActivity().getExternalCacheDir();
					// Every print downloads to the same p.pdf path in the external cache
					// directory.
					File file = new File(cacheDir, "p.pdf");
					String path = file.getPath();
					HttpUtils utils = new HttpUtils();

					utils.download(downloadUrl, path, new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> info) {
							File result = info.result;
							Activity activity = iWebview.getActivity();
							Zlog.syso("file:" + result.getPath() + ",ex:" + result.exists());
							PrintManager manager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
							PrintAttributes.Builder builder = new PrintAttributes.Builder();
							// UriUtil.fromFile turns the downloaded file into the Uri that
							// PdfPrintAdapter reads the pages from.
							Uri uri = UriUtil.fromFile(result, activity);
							builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
							builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
							// Opens the system print dialog for a job named "pdf print", with
							// color and A4 preselected.
							manager.print("pdf print", new PdfPrintAdapter(activity, uri), builder.build());
						}

						@Override
						public void onFailure(HttpException e, String s) {

						}
					});
				}
				return EXEC_RESULT_FAIL;
			default:
				return EXEC_RESULT_FAIL;

		}
	}

	/**
	 * Assigned in init; stays null if execute runs before init.
	 */
	private CcbPayResultListener listener;

	/**
	 * Shared by all gps calls and by the permission listeners they register.
	 */
	private LocationHelper locationHelper;

	/**
	 * Returns true only for three or more args whose first entry parses with Double.parseDouble;
	 * later entries are not inspected, and a parse failure is printed.
	 */
	private boolean checkArgs(String[] args) {
		if (args.length < 3) {
			return false;
		}
		String amount = args[0];
		try {
			Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void init(AbsMgr absMgr, String featureName) {
		Zlog.i("init...");
		Zlog.i("init..loc.help:" + locationHelper);

		// The JSON is wrapped by JSONObject.quote so the page function receives one string
		// literal, e.g. map {a=1} becomes onCcbSuccess("{\"a\":\"1\"}").
		listener = new CcbPayResultListener() {
			@Override
			public void onSuccess(Map<String, String> map) {
				Zlog.i("ccb..onSuccess...info:" + gson.toJson(map));
				if (iWebview != null) {
					iWebview.evalJS("onCcbSuccess(" + JSONObject.quote(gson.toJson(map)) + ")");
				}
			}

			@Override
			public void onFailed(String message) {
				Zlog.i("ccb..onFail...info:" + message);
				if (iWebview != null) {
					// String.valueOf turns a null message into "null" before quoting.
					iWebview.evalJS("onCcbFail(" + JSONObject.quote(String.valueOf(message)) + ")");
				}
			}
		};
	}

	@Override
	public void dispose(String featureName) {
	}

	/**
	 * Failures are not reported, since the result of deleteDir is ignored.
	 */
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/**
	 * Deletes depth first because File.delete refuses non-empty directories. Children go before
	 * their parent, the first failure stops the walk with false, a plain file is deleted directly
	 * and null gives false. The cache directory itself is removed too.
	 */
	private static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir != null && dir.delete();
	}
}
