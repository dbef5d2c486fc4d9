package com.bellalia.projectshare.ui;

/**
 * 多图查看（extras imageUrls, position）; the screen is the healthplan copy of the same viewer.
 */
public class MultiImageViewerActivity extends com.bellalia.healthplanlibrary.patient.projectshare.MultiImageViewerActivity {
}
