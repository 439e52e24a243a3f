package ellenix.dramatizedaudio.bibledramatized.wordgame.bean;

/** A quiz score; Utils.listQuizScore holds these, and nothing reads a member of one. */
public class ScoreBean {
}
