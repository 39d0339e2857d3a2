/*
 * Holds one quiz topic's number, picture file name, answer and candidate characters; the
 * constructor sets all four once, and only the last three can be read back through getters.
 */
package com.brameren.entity;

/**
 * One quiz topic: its number, its picture's file name under the assets' data/image/, its answer
 * and its candidate characters.
 */
public class Topic {

	// 题目编号
	int id;
	// 题目图片文件名
	String img;
	// 答案
	String answer;
	// 候选字
	String choice;

	public Topic(int id, String img, String answer, String choice) {
		this.id = id;
		this.img = img;
		this.answer = answer;
		this.choice = choice;
	}

	public String getImg() {
		return img;
	}

	public String getAnswer() {
		return answer;
	}

	public String getChoice() {
		return choice;
	}

}
