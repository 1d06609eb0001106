package cn.quavavio.quavavio.http.protocol;

import cn.quavavio.quavavio.http.OkHttpHelper;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.IOUtils;
import cn.quavavio.quavavio.util.Md5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/*
 *
 * 访问网络的基类, 请求数据, 缓存数据
 */
public abstract class BaseProtocol<T> {


	/**
	 * 向服务器要数据,泛型类型的对象, 不知道什么类型的对象
	 * @param isLoadMore 
	 */
	public T getData(int page, boolean isLoadMore){
		// 获取服务器数据
		String result = getDataFromServer(page, isLoadMore);
		// A null result means the request threw or was not sent. Parsing is then skipped and null is returned, so
		// callers must handle null.
		if (result != null){
			return parseData(result);
		}

		return null;
	}
	
	/**读取缓存数据
	 * @param page 
	 * 
	 * @return*/
	private String readCache(int page) {
		File cacheDir = new File(AppContent.CACHE_ROOT);
		// 将url转换成字符串来代表文件名
		String fileName = Md5Util.encoder(requestUrl() + "?page=" + page, null);
		File cacheFile = new File(cacheDir, fileName);

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(cacheFile));
			//判断缓存是否过期
			String time = reader.readLine();//第一行, 存储时间
			long deadTime = Long.parseLong(time);
			if (System.currentTimeMillis() < deadTime) {
				//没过期
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					//第二行开始,json
					sb.append(line);
				}
				return sb.toString();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(reader);
		}

		return null;
	}
	
	/**将数据写入缓存sdcard中
	 * @param json 
	 * @param page */
	private void writeCache(int page, String json) {
		File cacheDir = new File(AppContent.CACHE_ROOT);
		// 将url转换成字符串来代表文件名
		String fileName = Md5Util.encoder(requestUrl() + "?page=" + page, null);
		File cacheFile = new File(cacheDir, fileName);
		
		
		FileWriter writer = null;
		try {
			writer = new FileWriter(cacheFile);
			long deadTime = System.currentTimeMillis() + 11280000L;
			writer.write(deadTime + "\n");
			writer.write(json);
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(writer);
		}
	}
	
	/**向服务器请求数据
	 * @param page 
	 * @param isLoadMore
	 * @return*/
	private String getDataFromServer(int page, boolean isLoadMore) {
		String responseData = null;

		try {
			// The URL is requestUrl, then the params string, then getKeywords. getParams runs
			// here, before parseData, so a subclass can keep per-request state from it for
			// parsing.
			String params = getParams(page, isLoadMore);
			if (params == null) {
				return null;
			}
			String url =requestUrl() + params + getKeywords();
			// Any exception, including a non-2xx status, is printed and swallowed, which leaves
			// responseData null.
			responseData = OkHttpHelper.get(url);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseData;
	}

	/**如果子类需要拼接url,重写此方法即可
	 * @return*/
	protected  String getKeywords(){

		// Empty by default, so the URL is just requestUrl plus params.
		return "";
	}
	
	/**
	 * 返回请求参数
	 * @param page
	 * @return
	 * @param isLoadMore
	 */
	public abstract String getParams(int page, boolean isLoadMore);

	// 将json的字符串转换成对象,返回值就是具体的泛型对象
	public abstract T parseData(String json);

	// 请求地址
	public abstract String requestUrl();


	
	

}
