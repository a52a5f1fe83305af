/*
 * Pairs an int image value with a display name; both fields are public and can also be read and
 * replaced through the getters and setters.
 */
package cn.wellerel.model;

public class Background extends BaseModel {
	public int bgImg;
	public String bgName;

	public Background(int bgImg, String bgName) {
		this.bgImg = bgImg;
		this.bgName = bgName;
	}

	public int getBgImg() {
		return bgImg;
	}

	public void setBgImg(int bgImg) {
		this.bgImg = bgImg;
	}

	public String getBgName() {
		return bgName;
	}

	public void setBgName(String bgName) {
		this.bgName = bgName;
	}
}
