package com.evdalin.ecuntao.activity;

/**
 * 排版预览页：与内置浏览器相同（"web_url"，"title"）
 */
public class WebView_Paiban extends WebView_Test {
}
