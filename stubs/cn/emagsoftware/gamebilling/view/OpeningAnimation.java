package cn.emagsoftware.gamebilling.view;

/** Stand-in for the operator billing SDK's splash screen, which can't be had here: it shows nothing. */
public class OpeningAnimation {
	public void destroySplash() {
	}
}
