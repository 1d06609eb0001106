package com.calnezo.domain;

/**
 * 视频实体类
 * 
 */
public class VideoEntity {
	/**
	 * ID
	 */
	public int ID;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 视频文件的路径
	 */
	public String filePath;
	/**
	 * 大小
	 */
	public int size;
	/**
	 * 时长
	 */
	public int duration;
}
