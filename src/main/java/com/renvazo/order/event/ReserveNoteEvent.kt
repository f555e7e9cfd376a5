package com.renvazo.order.event

/** The reservation note written on OrderReserveNoteActivity, posted on the default bus. */
class ReserveNoteEvent(val content: String)
