/*
 * Holds an optional list of styled text pieces given at construction.
 */
package com.renvazo.base.checkout

import com.renvazo.base.exts.TextStyle

class PromptInfoData(val nonTouchInfoList: List<TextStyle>?)
