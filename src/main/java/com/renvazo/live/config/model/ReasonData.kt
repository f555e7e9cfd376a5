/*
 * Fixes BaseDTO's type argument to a list of Reason entries as a named class.
 */
package com.renvazo.live.config.model

import com.renvazo.live.common.model.BaseDTO

class ReasonData :BaseDTO<List<Reason>>()
