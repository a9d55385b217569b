package com.example.insai.utils;

import android.provider.BaseColumns;

/**
 * 警报数据库类
 */
public final class AlarmContract {

    //Inner class that defines the table contents
    public static class Alarm implements BaseColumns{
        //Table name
        public static final String TABLE_NAME="alarm";
        //闹钟时间
        public static final String COLUMN_ALARM_HOUR="hour";
        public static final String COLUMN_ALARM_MINUTE="minute";
        //重复天数
        public static final String COLUMN_ALARM_REPEAT_DAYS="days";
        //铃声
        public static final String COLUMN_ALARM_TONE="tone";
        //enable状态
        public static final String COLUMN_ALARM_ENABLE="enable";
        //标签名
        public static final String COLUMN_ALARM_NAME="name";

    }

}
