/*
 * Holds one search response as four independent groups, one per result kind. Each group is a
 * static nested class of the same shape, a count and a list, differing only in element type; a
 * group or list that was never set is null.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of search results: raiders, games, questions and users, each with the total number
 * found (count).
 */
public class SearchResultModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private RaiderResult raiders;
	private GameResult game;
	private QuestionResult question;
	private UserResult users;

	public RaiderResult getRaiders() {
		return raiders;
	}

	public GameResult getGame() {
		return game;
	}

	public QuestionResult getQuestion() {
		return question;
	}

	public UserResult getUsers() {
		return users;
	}

	/**
	 * Static nested classes, so each group can be built and serialized without a SearchResultModel
	 * around it.
	 */
	public static class RaiderResult implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Read totals from count, not from resultList's size; nothing here keeps the two in step.
		 */
		private int count;
		private List<SearchStrategyItemModel> resultList;

		public int getCount() {
			return count;
		}

		public List<SearchStrategyItemModel> getResultList() {
			return resultList;
		}
	}

	public static class GameResult implements Serializable {

		private static final long serialVersionUID = 1L;

		private int count;
		private List<SearchGameItemModel> resultList;

		public int getCount() {
			return count;
		}

		public List<SearchGameItemModel> getResultList() {
			return resultList;
		}
	}

	public static class QuestionResult implements Serializable {

		private static final long serialVersionUID = 1L;

		private int count;
		private List<SearchQuestionItemModel> resultList;

		public int getCount() {
			return count;
		}

		public List<SearchQuestionItemModel> getResultList() {
			return resultList;
		}
	}

	public static class UserResult implements Serializable {

		private static final long serialVersionUID = 1L;

		private int count;
		private List<SearchUserItemModel> resultList;

		public int getCount() {
			return count;
		}

		public List<SearchUserItemModel> getResultList() {
			return resultList;
		}
	}
}
