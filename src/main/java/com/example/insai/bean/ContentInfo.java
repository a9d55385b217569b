package com.example.insai.bean;

/**
 * The content of an H-coin or activity notice; the same JSON object as NoticeContentBen.
 */
public class ContentInfo extends NoticeContentBen {
}
