package com.daltenex.android.rest;

/**
 * Declares no members, so callers can only instantiate it.
 */
public class RequestGCMForAssociates {}
