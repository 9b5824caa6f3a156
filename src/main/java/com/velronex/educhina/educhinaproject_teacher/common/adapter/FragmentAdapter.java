/*
 * Pages a caller-owned list of BaseFragment grading pages through a FragmentStatePagerAdapter and
 * forwards per-page queries to AnswerItemNewFragment. Most accessors look up the fragment at a
 * position and return its value when it is an AnswerItemNewFragment, or otherwise a default such
 * as an empty string, -1 or null. getVoice, removeVoice, getAnswer and getAttachId cast without
 * checking and throw ClassCastException for any other fragment. clear tears down every answer page
 * and empties the shared list.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.VoiceInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.AnswerItemNewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门为批改时滑动的item编写
 */

public class FragmentAdapter extends FragmentStatePagerAdapter {
	/**
	 * The caller's list, held by reference, so clear empties it for the caller too.
	 */
	private List<BaseFragment> fragments;
	
	public FragmentAdapter(FragmentManager fm,List<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	@Override
	public Fragment getItem(int position) {
		//通过位置去集合中拿到所需类型的fragment
		return fragments.get(position);
	}
	@Override
	public int getCount() {
		return fragments.size();
	}
	/**
	 * 若当前是AnswerItemNewFragment，先为其设置适配器
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// setAdapter runs on every call, before super creates or reuses the page, including when a
		// page is rebuilt after the state adapter has destroyed it.
		BaseFragment fragment = fragments.get(position);
		if (fragment instanceof AnswerItemNewFragment) {
			((AnswerItemNewFragment)fragment).setAdapter();
		}
		return super.instantiateItem(container, position);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
	/**
	 * Returns an empty string for pages that are not answer pages.
	 */
	public String getSubs(int position){
		BaseFragment fragment = fragments.get(position);
		String ss = "";
		if (fragment instanceof AnswerItemNewFragment){
			ss = ((AnswerItemNewFragment)(fragments.get(position))).getSubs();
		}
		return ss;
	}

	/**
	 * A null slot returns early, and a page that is not an answer page is skipped.
	 */
	public void upDataVoice(int position, String second, String path) {
		BaseFragment fragment = fragments.get(position);
		if (fragment == null){
			return;
		}
		if (fragment instanceof AnswerItemNewFragment){
			((AnswerItemNewFragment) fragments.get(position)).upDataVoice(second,path);
		}
	}
	/**
	 * Casts without a type check, unlike getSubs or getType.
	 */
	public List<VoiceInfo> getVoice(int position){
		List<VoiceInfo> voice = ((AnswerItemNewFragment) fragments.get(position)).getVoice();
		return voice;
	}
	public void removeVoice(int selectPosition,VoiceInfo voiceInfo) {
		((AnswerItemNewFragment)fragments.get(selectPosition)).removeVoice(voiceInfo);
	}

	public int getType(int selectPosition) {
		BaseFragment fragment = fragments.get(selectPosition);
		// -1 marks a page that is not an answer page.
		int type = -1;
		if (fragment instanceof AnswerItemNewFragment){
			type = ((AnswerItemNewFragment) fragments.get(selectPosition)).getType();
		}
		return type;
	}

	public ArrayList<Answers> getMyAnswer(int selectPosition) {
		// Stays null for pages that are not answer pages.
		ArrayList<Answers> myAnswer = null;
		BaseFragment fragment = fragments.get(selectPosition);
		if (fragment instanceof AnswerItemNewFragment){
			myAnswer = ((AnswerItemNewFragment) fragments.get(selectPosition)).getMyAnswer();
		}
		return myAnswer;
	}

	public String getAnswer(int selectPosition) {
		return ((AnswerItemNewFragment) fragments.get(selectPosition)).getAnswer();
	}

	public String getAttachId(int selectPosition) {
		return ((AnswerItemNewFragment) fragments.get(selectPosition)).getAttachId();
	}

	/**
	 * Each answer page runs clear and then removeData before the list is emptied, and null slots
	 * are skipped; notifyDataSetChanged is not called here.
	 */
	public void clear() {
		if (fragments != null){
			for (BaseFragment fragment:fragments) {
				if (fragment != null){
					if (fragment instanceof AnswerItemNewFragment){
						((AnswerItemNewFragment) fragment).clear();
						((AnswerItemNewFragment)fragment).removeData();
					}
				}
			}
			fragments.clear();
		}
	}

	public String compositionType(int selectPosition) {
		BaseFragment fragment = fragments.get(selectPosition);
		String complexTitle = "";
		if (fragment instanceof AnswerItemNewFragment){
			complexTitle = ((AnswerItemNewFragment) fragment).compositionType();
		}
		return complexTitle;
	}

	public String contentTitle(int selectPosition) {
		BaseFragment fragment = fragments.get(selectPosition);
		String contentTitle = "";
		if (fragment instanceof AnswerItemNewFragment){
			contentTitle = ((AnswerItemNewFragment) fragment).contentTitle();
		}
		return contentTitle;
	}

	public String content(int selectPosition) {
		BaseFragment fragment = fragments.get(selectPosition);
		String content = "";
		if (fragment instanceof AnswerItemNewFragment){
			content = ((AnswerItemNewFragment) fragment).content();
		}
		return content;
	}

	public String getOutType(int selectPosition) {
		BaseFragment fragment = fragments.get(selectPosition);
		String getOutType = "";
		if (fragment instanceof AnswerItemNewFragment){
			getOutType = ((AnswerItemNewFragment) fragment).getOutType();
		}
		return getOutType;
	}

	/**
	 * This method and the two after it return null rather than an empty string for pages that are
	 * not answer pages.
	 */
	public List<String> picPaths(int position) {
		return fragments.get(position) instanceof AnswerItemNewFragment ?
				((AnswerItemNewFragment) fragments.get(position)).picPaths() : null;
	}

	public String getTrunk(int position) {
		return fragments.get(position) instanceof AnswerItemNewFragment ?
				((AnswerItemNewFragment) fragments.get(position)).getTrunk() : null;
	}

	public String getMaterialTrunk(int position){
		return fragments.get(position) instanceof AnswerItemNewFragment ?
				((AnswerItemNewFragment) fragments.get(position)).getMaterialTrunk() : null;
	}
}
