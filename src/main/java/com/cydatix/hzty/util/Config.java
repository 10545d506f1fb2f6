package com.cydatix.hzty.util;

/**
 * 配置
 * 
 */
public class Config {
	
	/** 输出图像宽度 */
	public static final int outputX = 100;
	/** 输出图像高度 */
	public static final int outputY = 100;
	/** 输入图像宽长比例 */
	public static final int aspectX = 1;
	/** 输入图像高长比例 */
	public static final int aspectY = 1;
	
	
	/** 输出图像宽度 */
	public static final int outputX_assist = 300;
	/** 输出图像高度 */
	public static final int outputY_assist = 200;
	/** 输入图像宽长比例 */
	public static final int aspectX_assist = 3;
	/** 输入图像高长比例 */
	public static final int aspectY_assist = 2;
}
