package com.example.insai.bean;

/**
 * The reply of /gettxinfo read for the state of a withdrawal (data.status); the same envelope as
 * RegisterRequestJson.
 */
public class WithdrawalingJson extends RegisterRequestJson {
}
