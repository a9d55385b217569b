/*
 * Recovers a string from value: XUtil.EncryptionXor flips the same bits in every char, then each
 * code point is halved by the right shift. XUtil puts the result at the front of every signature
 * input.
 */
package com.example.insai.utils;

public class TransCoding {
	
	public static String value = "\u0a68\u0a72\u0ac6\u0a62\u0a6a\u0a64\u0ac2\u0a6e\u0a6a\u0ac8\u0a6c\u0ac8\u0a64\u0a62\u0a64\u0acc\u0ac2\u0a70\u0a72\u0a64\u0a62\u0a68\u0a72\u0a6a\u0a66\u0a6e\u0a70\u0ad4\u0a68\u0a70\u0ace\u0a66"; 
	
	public static String decoding(String key){
		char[] strchar = XUtil.EncryptionXor(key).toCharArray();
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<strchar.length;i++) {
            char ch = (char) (strchar[i]>>1);
            sb.append(ch);
        }
        return  sb.toString();
	}

}
