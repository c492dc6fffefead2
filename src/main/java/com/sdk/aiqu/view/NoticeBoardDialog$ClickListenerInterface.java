/*
 * Declares no methods; it serves only as a type name.
 */
package com.sdk.aiqu.view;

public interface NoticeBoardDialog$ClickListenerInterface {
}
