package com.tt.miniapp.titlemenu.item;

/** Stand-in for the mini-app SDK's title menu item. */
public interface IMenuItem {
}
