/*
 * Runs one HTTP request on a background thread and reports the result to an HttpListener. A caller
 * sets the method, builds the request with createHttpRequest and passes it to request. request
 * calls openUrl to execute it, then getHttpResponse to read and decode the body, or else it
 * reports the stored error code and message. Client, response and error fields belong to the
 * instance and each request overwrites them, so overlapping requests need separate instances.
 * getEasyServerUrl picks the server host from CfgMgr settings and debug mode.
 */
package com.xs.easysdk.core.v1.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import com.xs.easysdk.core.CfgMgr;
import com.xs.easysdk.core.EasySdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpHelper {

    public static final String URL_HOST_PUBLIC_CN = "203.0.113.10/test/easysdk/easysdk-server";
    public static final String URL_HOST_TEST_CN = "203.0.113.10/test/easysdk/easysdk-server";
    public static final String URL_HOST_PUBLIC_TW = "easysdk.example";
    public static final String URL_HOST_TEST_TW = "203.0.113.20:8082";

	public static final int HTTP_REQ_LIMIT_TIME = 15000; // 请求连接时限制时间
	public static final int HTTP_RES_LIMIT_TIME = 25000; // 返回响应时限制时间

	public static final int HTTP_METHOD_GET = 1;  // 请求方式为GET
	public static final int HTTP_METHOD_POST = 2; // 请求方式为POST

	public static final int RES_CODE_SUCCESS = 0;  // 返回请求结果，处理成功
	/**
	 * These RES_CODE values are the result codes that ActionObserver.update switches on.
	 */
	public static final int RES_CODE_ERROR = 1;   // 返回请求结果，处理失败（上面让其保持原来的错误码）
	public static final int RES_CODE_FAIL = 2;    // 返回请求结果，处理成功，但是result:fail
	/**
	 * Codes 600 and 601 sit outside the HTTP status range, so they cannot clash with a stored
	 * non-200 status.
	 */
	public static final int ERROR_CODE_TIME_OUT = 600;	 // 连接或读取数据时超时（代码层定义错误码）
    public static final int ERROR_CODE_UNKNOW = 601; 	 // 请求处理过程中异常错误（代码层定义错误码）
	
	private Context context;
	private int method;
	private HttpClient client;
	private HttpResponse response;
	
	private int errorCode;
	private String errorMsg;
	
	public HttpHelper( Context context )
	{
		this.context = context;
	}
	
	public void setMethod( int method )
	{
		this.method = method;
	}
	
	public boolean isGetMethod()
	{
		return method == HTTP_METHOD_GET;
	}

	/**
	 * A configured server address always wins. Otherwise area "tw" in any letter case selects the
	 * TW hosts, and every other area, empty included, selects the CN hosts. Debug mode then picks
	 * the test host over the public one.
	 */
	public static String getEasyServerUrl(){
		String url = CfgMgr.getServerUrl();
		if( url.length() > 0 ) return url;
		if( CfgMgr.getArea().equalsIgnoreCase("tw") ){
			if( EasySdk.isDebugMode() ) url = URL_HOST_TEST_TW;
			else url = URL_HOST_PUBLIC_TW;
		}else{
			if( EasySdk.isDebugMode() ) url = URL_HOST_TEST_CN;
			else url = URL_HOST_PUBLIC_CN;
		}
		return url;
	}
	
	public HttpClient createHttpClient()
	{
		HttpParams params = new BasicHttpParams();
		// 连接时间
		HttpConnectionParams.setConnectionTimeout( params, HTTP_REQ_LIMIT_TIME );
		// 数据请求时间
		HttpConnectionParams.setSoTimeout( params, HTTP_RES_LIMIT_TIME );
		// 设置HTTP协议的版本是1.1
		HttpProtocolParams.setVersion( params, HttpVersion.HTTP_1_1 );
		// 字符集编码
		HttpProtocolParams.setContentCharset( params, "UTF-8" );
		
		// 尝试移动网络代理
		HttpHost proxy = HttpHelper.getProxy( context );
		// The proxy is set only on mobile networks that have a system default proxy; otherwise the
		// client connects directly.
		if( proxy != null ) params.setParameter( ConnRoutePNames.DEFAULT_PROXY, proxy );
		
		return new DefaultHttpClient( params );
	}
	
	public HttpUriRequest createHttpRequest( String url )
	{
		HttpUriRequest request = null;
		// Any method other than GET, including the unset default 0, yields a POST.
		if( method == HTTP_METHOD_GET ){
			request = new HttpGet( url );
		}else{
			request = new HttpPost( url );
		}
		
		// Turns off the Expect: 100-continue handshake, so a POST body is sent without waiting for
		// the server's interim reply.
		request.getParams().setBooleanParameter( CoreProtocolPNames.USE_EXPECT_CONTINUE, false );
		return request;
	}
	
	public boolean openUrl( HttpUriRequest request )
	{
		try
		{
			client = createHttpClient();
			response = client.execute( request );

			StatusLine statusLine = response.getStatusLine();
			// A missing status line counts as success, as does 200. Any other status is stored as
			// the error code with its reason phrase; for example, a 404 leaves errorCode 404.
			if( statusLine == null ) return true;
            Log.d("easysdk-statusLine", statusLine.toString());
			int statusCode = statusLine.getStatusCode();
			if( statusCode == HttpStatus.SC_OK ) return true;
			
			errorCode = statusCode;
			errorMsg = statusLine.getReasonPhrase();
		}
		catch( ConnectTimeoutException e )
		{
			errorCode = ERROR_CODE_TIME_OUT;
			errorMsg = "connect(or socket) timeout";
		}catch( Exception e )
		{
			e.printStackTrace();
			errorCode = ERROR_CODE_UNKNOW;
			errorMsg = "request data error "+ e.getMessage();
		}
		return false;
	}
	
	public String getHttpResponse()
	{
		String strResponse = null;
		try{

			if( response == null ) return strResponse;
			InputStream is = response.getEntity().getContent();
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        byte[] buffer = new byte[512];  
	        int len = -1;  
	        while( (len = is.read(buffer)) != -1 ){  
	            baos.write(buffer, 0, len);  
	        }  
	        // Bytes are decoded with the platform default charset, then URL-decoded as UTF-8,
	        // which also turns "+" into a space. For example, "a%3Db+c" becomes "a=b c".
	        strResponse = new String(baos.toByteArray());
            strResponse = URLDecoder.decode(strResponse,"UTF-8");

			
			try
			{
				is.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
            return strResponse;

		} catch( Exception e ){
			e.printStackTrace();
			return strResponse;
		}
		finally
		{
			// Shutting down the connection manager ends this client, so the body can be read only
			// once per openUrl call.
			if( client != null )
			{
				client.getConnectionManager().shutdown();
			}
		}
	}

	public void request( final String url, final HttpUriRequest request, final HttpListener listerner )
	{
		// Listener callbacks run on this new thread, not the caller's, so UI work inside them must
		// be moved to the main thread.
		new Thread()
		{
			@Override
			public void run() {
				// 打开连接
                if( !openUrl(request) ){
					// do request error
					Log.d("request error", "errorCode:"+errorCode+"errorMsg:"+errorMsg);
					listerner.onError(errorCode, errorMsg);
				}else{
					// do success
					listerner.onComplete(getHttpResponse());
				}

			}
		}.start();
	}
	
	// 获取移动网络代理
	public static HttpHost getProxy( Context context )
	{
		HttpHost proxy = null;
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo info = manager.getActiveNetworkInfo();
		if( info != null && info.isAvailable() )
		{
			if( info.getType() == ConnectivityManager.TYPE_MOBILE )
			{
				String proxyHost = Proxy.getDefaultHost();
				int port = Proxy.getDefaultPort();
				// A port of -1 from getDefaultPort means no proxy port is configured.
				if( proxyHost != null && port != -1 )
				{
					proxy = new HttpHost( proxyHost, port );
				}
			}
		}
		return proxy;
	}
}
