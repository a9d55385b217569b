package com.example.insai.bean;

/**
 * The reply of /insertuserintegral read for the H-coins it grants (data.hcoin); the same envelope
 * as RegisterRequestJson.
 */
public class GetHCoinRequestJson extends RegisterRequestJson {
}
