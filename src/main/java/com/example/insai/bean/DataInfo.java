package com.example.insai.bean;

/**
 * The payload of JsonResInfo: the activity the user takes part in (/getuseractivity), i.e. an
 * ActivityInfo.
 */
public class DataInfo extends ActivityInfo {
}
