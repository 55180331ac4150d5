package com.seltaria.androidapp.bean;

/**
 * A server answer of which only the status code is read.
 */
public class CodeInfo extends CodeMsgInfo {
}
