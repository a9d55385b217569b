package com.example.insai.bean;

/**
 * The reply of /getuseractivity: the JsonResInfo envelope, whose data is the user's activity.
 */
public class ActivityJson extends JsonResInfo {
}
