package com.soltador.android.entity

/**
 * Element type of HomeFragment's (unused) homeOrderList
 */
class TestModel
