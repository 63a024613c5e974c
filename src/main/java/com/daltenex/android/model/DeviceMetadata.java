package com.daltenex.android.model;

/**
 * The metadata object of a Devices record (Device.metadata). Nothing in the app fills it yet.
 */
public class DeviceMetadata {
}
