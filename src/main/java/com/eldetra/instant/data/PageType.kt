/*
 * Eight page kinds; their ordinals run from 0 (Register) to 7 (Error) in declaration order.
 */
package com.eldetra.instant.data

enum class PageType {
    Register, Settings, Alerts, Search, Chats, Chat, ChatProperties, Error
}
