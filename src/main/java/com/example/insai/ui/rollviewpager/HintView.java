package com.example.insai.ui.rollviewpager;

/**
 * HintView含有的方法
 */
public interface HintView {
    /**
     * 初始化轮播条数和轮播位置
     *
     * @param length   轮播条数
     * @param position 轮播位置
     */
    void initView(int length, int position);

    /**
     * 设置轮播位置
     *
     * @param position 轮播位置
     */
    void setCurrent(int position);
}
