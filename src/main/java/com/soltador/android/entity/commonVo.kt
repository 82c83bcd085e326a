/*
 * Declares an empty class with no fields, members or behavior.
 */
package com.soltador.android.entity

class commonVo
