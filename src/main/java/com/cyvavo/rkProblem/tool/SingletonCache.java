/*
 * Hands out one shared instance per service interface and builds the implementation class from
 * remote.impl when it is needed. Each instance is held only through a static WeakReference, so it
 * lives only while some caller keeps a strong reference to it. Once no caller does, the garbage
 * collector may clear it, and the next call builds a fresh one. Object identity and any state
 * inside an instance therefore last only while someone holds it. Each field has its own reference,
 * so clearing one leaves the others untouched.
 */
package com.cyvavo.rkProblem.tool;

import com.cyvavo.rkProblem.model.AuthService;
import com.cyvavo.rkProblem.model.LoginService;
import com.cyvavo.rkProblem.model.AvatarService;
import com.cyvavo.rkProblem.model.CaseQuestionService;
import com.cyvavo.rkProblem.model.ChapterService;
import com.cyvavo.rkProblem.model.ChoiceService;
import com.cyvavo.rkProblem.model.ChoiceSubmitService;
import com.cyvavo.rkProblem.model.RankingService;
import com.cyvavo.rkProblem.model.ChoiceWriteService;
import com.cyvavo.rkProblem.model.ArticleClassifyService;
import com.cyvavo.rkProblem.model.ArticleModel;
import com.cyvavo.rkProblem.model.ArticlePublishService;
import com.cyvavo.rkProblem.model.MailBindService;
import com.cyvavo.rkProblem.model.StartAdService;
import com.cyvavo.rkProblem.model.AnswerStatsService;
import com.cyvavo.rkProblem.model.ImageService;
import com.cyvavo.rkProblem.model.NoticeService;
import com.cyvavo.rkProblem.model.OldExamService;
import com.cyvavo.rkProblem.model.PaperQuestionService;
import com.cyvavo.rkProblem.model.CardExchangeService;
import com.cyvavo.rkProblem.model.PasswordResetService;
import com.cyvavo.rkProblem.model.ArticleContentService;
import com.cyvavo.rkProblem.model.SubjectListService;
import com.cyvavo.rkProblem.model.UserInfoService;
import com.cyvavo.rkProblem.model.UserService;
import com.cyvavo.rkProblem.model.PasswordChangeService;
import com.cyvavo.rkProblem.remote.impl.AppUpdater;
import com.cyvavo.rkProblem.remote.impl.AvatarApiImpl;
import com.cyvavo.rkProblem.remote.impl.CaseQuestionRepository;
import com.cyvavo.rkProblem.remote.impl.ChapterRepository;
import com.cyvavo.rkProblem.remote.impl.QuestionApiImpl;
import com.cyvavo.rkProblem.remote.impl.ImageQuestionUploader;
import com.cyvavo.rkProblem.remote.impl.ChoiceWriteRemote;
import com.cyvavo.rkProblem.remote.impl.ChoiceWriteApiImpl;
import com.cyvavo.rkProblem.remote.impl.ArticleClassifyApiImpl;
import com.cyvavo.rkProblem.remote.impl.ArticleRepository;
import com.cyvavo.rkProblem.remote.impl.ArticleUploader;
import com.cyvavo.rkProblem.remote.impl.MailVerifier;
import com.cyvavo.rkProblem.remote.impl.StartRemote;
import com.cyvavo.rkProblem.remote.impl.ProblemSubmitter;
import com.cyvavo.rkProblem.remote.impl.ImageCompressRemote;
import com.cyvavo.rkProblem.remote.impl.NoticeRemote;
import com.cyvavo.rkProblem.remote.impl.OldExamRemote;
import com.cyvavo.rkProblem.remote.impl.PaperQuestionRemote;
import com.cyvavo.rkProblem.remote.impl.PasswordChangeApiImpl;
import com.cyvavo.rkProblem.remote.impl.PasswordResetApiImpl;
import com.cyvavo.rkProblem.remote.impl.LoginApiImpl;
import com.cyvavo.rkProblem.remote.impl.RewardRemote;
import com.cyvavo.rkProblem.remote.impl.AidStatusChecker;
import com.cyvavo.rkProblem.remote.impl.SubjectRemote;
import com.cyvavo.rkProblem.remote.impl.UserRemote;
import com.cyvavo.rkProblem.remote.impl.UserInfoApiImpl;

import java.lang.ref.WeakReference;

public class SingletonCache {

    /**
     * The AuthService implementation created here is AppUpdater.
     */
    private static WeakReference<AuthService> authService;
    public static AuthService getAuthService() {
        // A null field covers the first call, a null referent a reference the collector has
        // cleared. The new instance is kept in a local variable, so the collector cannot clear it
        // before it is returned.
        AuthService instance = authService == null ? null : authService.get();
        if (instance == null) {
            authService = new WeakReference<>(instance = new AppUpdater());
        }
        return instance;
    }

    /**
     * Backed by ProblemSubmitter from remote.impl.
     */
    private static WeakReference<AnswerStatsService> answerStatsService;
    /**
     * Two calls return the same object only while the first result is still strongly reachable
     * somewhere.
     */
    public static AnswerStatsService getAnswerStatsService() {
        AnswerStatsService instance = answerStatsService == null ? null : answerStatsService.get();
        if (instance == null) {
            answerStatsService = new WeakReference<>(instance = new ProblemSubmitter());
        }
        return instance;
    }

    /**
     * Backed by AidStatusChecker from remote.impl.
     */
    private static WeakReference<ArticleContentService> articleContentService;
    /**
     * Kept apart from getArticleModel and getArticlePublishService. Each article interface has its
     * own reference and its own implementation class.
     */
    public static ArticleContentService getArticleContentService() {
        ArticleContentService instance = articleContentService == null ? null : articleContentService.get();
        if (instance == null) {
            articleContentService = new WeakReference<>(instance = new AidStatusChecker());
        }
        return instance;
    }

    private static WeakReference<ArticleModel> articleModel;
    /**
     * ArticleModel comes from ArticleRepository, built with no constructor arguments, as every
     * implementation here is.
     */
    public static ArticleModel getArticleModel() {
        ArticleModel instance = articleModel == null ? null : articleModel.get();
        if (instance == null) {
            articleModel = new WeakReference<>(instance = new ArticleRepository());
        }
        return instance;
    }

    /**
     * Backed by ArticleUploader from remote.impl.
     */
    private static WeakReference<ArticlePublishService> articlePublishService;
    /**
     * A caller that keeps the returned ArticlePublishService across several steps keeps this same
     * ArticleUploader alive for that long.
     */
    public static ArticlePublishService getArticlePublishService() {
        ArticlePublishService instance = articlePublishService == null ? null : articlePublishService.get();
        if (instance == null) {
            articlePublishService = new WeakReference<>(instance = new ArticleUploader());
        }
        return instance;
    }

    /**
     * Backed by MailVerifier from remote.impl.
     */
    private static WeakReference<MailBindService> mailBindService;
    /**
     * Static, like every getter here, so it is called without any SingletonCache instance.
     */
    public static MailBindService getMailBindService() {
        MailBindService instance = mailBindService == null ? null : mailBindService.get();
        if (instance == null) {
            mailBindService = new WeakReference<>(instance = new MailVerifier());
        }
        return instance;
    }

    /**
     * Backed by CaseQuestionRepository from remote.impl.
     */
    private static WeakReference<CaseQuestionService> caseQuestionService;
    /**
     * Returns the interface type, so changing the implementation means changing only the new
     * expression below.
     */
    public static CaseQuestionService getCaseQuestionService() {
        CaseQuestionService instance = caseQuestionService == null ? null : caseQuestionService.get();
        if (instance == null) {
            caseQuestionService = new WeakReference<>(instance = new CaseQuestionRepository());
        }
        return instance;
    }

    /**
     * Backed by ChapterRepository from remote.impl.
     */
    private static WeakReference<ChapterService> chapterService;
    /**
     * If the old referent has been collected, a second ChapterRepository is built; the earlier one
     * is not brought back.
     */
    public static ChapterService getChapterService() {
        ChapterService instance = chapterService == null ? null : chapterService.get();
        if (instance == null) {
            chapterService = new WeakReference<>(instance = new ChapterRepository());
        }
        return instance;
    }

    /**
     * Backed by QuestionApiImpl from remote.impl.
     */
    private static WeakReference<ChoiceService> choiceService;
    /**
     * Kept apart from getChoiceWriteService and getChoiceSubmitService, which build other classes,
     * so the three are separate objects.
     */
    public static ChoiceService getChoiceService() {
        ChoiceService instance = choiceService == null ? null : choiceService.get();
        if (instance == null) {
            choiceService = new WeakReference<>(instance = new QuestionApiImpl());
        }
        return instance;
    }

    /**
     * UserInfoService is built as UserInfoApiImpl and cached apart from the UserService held
     * further down.
     */
    private static WeakReference<UserInfoService> userInfoService;
    public static UserInfoService getUserInfoService() {
        UserInfoService instance = userInfoService == null ? null : userInfoService.get();
        if (instance == null) {
            userInfoService = new WeakReference<>(instance = new UserInfoApiImpl());
        }
        return instance;
    }

    /**
     * PasswordResetService is built as PasswordResetApiImpl. getPasswordChangeService uses a
     * different class, PasswordChangeApiImpl.
     */
    private static WeakReference<PasswordResetService> passwordResetService;
    public static PasswordResetService getPasswordResetService() {
        PasswordResetService instance = passwordResetService == null ? null : passwordResetService.get();
        if (instance == null) {
            passwordResetService = new WeakReference<>(instance = new PasswordResetApiImpl());
        }
        return instance;
    }

    /**
     * AvatarService is built as AvatarApiImpl.
     */
    private static WeakReference<AvatarService> avatarService;
    public static AvatarService getAvatarService() {
        AvatarService instance = avatarService == null ? null : avatarService.get();
        if (instance == null) {
            avatarService = new WeakReference<>(instance = new AvatarApiImpl());
        }
        return instance;
    }

    private static WeakReference<PasswordChangeService> passwordChangeService;
    public static PasswordChangeService getPasswordChangeService() {
        PasswordChangeService instance = passwordChangeService == null ? null : passwordChangeService.get();
        if (instance == null) {
            passwordChangeService = new WeakReference<>(instance = new PasswordChangeApiImpl());
        }
        return instance;
    }

    /**
     * LoginService is built as LoginApiImpl and cached apart from the AuthService backed by
     * AppUpdater.
     */
    private static WeakReference<LoginService> loginService;
    public static LoginService getLoginService() {
        LoginService instance = loginService == null ? null : loginService.get();
        if (instance == null) {
            loginService = new WeakReference<>(instance = new LoginApiImpl());
        }
        return instance;
    }

    /**
     * ChoiceWriteService is built as ChoiceWriteApiImpl, a different class from the
     * ChoiceWriteRemote behind RankingService.
     */
    private static WeakReference<ChoiceWriteService> choiceWriteService;
    public static ChoiceWriteService getChoiceWriteService() {
        ChoiceWriteService instance = choiceWriteService == null ? null : choiceWriteService.get();
        if (instance == null) {
            choiceWriteService = new WeakReference<>(instance = new ChoiceWriteApiImpl());
        }
        return instance;
    }

    /**
     * ArticleClassifyService is built as ArticleClassifyApiImpl.
     */
    private static WeakReference<ArticleClassifyService> articleClassifyService;
    public static ArticleClassifyService getArticleClassifyService() {
        ArticleClassifyService instance = articleClassifyService == null ? null : articleClassifyService.get();
        if (instance == null) {
            articleClassifyService = new WeakReference<>(instance = new ArticleClassifyApiImpl());
        }
        return instance;
    }

    /**
     * UserService is built as UserRemote.
     */
    private static WeakReference<UserService> userService;
    public static UserService getUserService() {
        UserService instance = userService == null ? null : userService.get();
        if (instance == null) {
            userService = new WeakReference<>(instance = new UserRemote());
        }
        return instance;
    }

    /**
     * NoticeService is built as NoticeRemote.
     */
    private static WeakReference<NoticeService> noticeService;
    public static NoticeService getNoticeService() {
        NoticeService instance = noticeService == null ? null : noticeService.get();
        if (instance == null) {
            noticeService = new WeakReference<>(instance = new NoticeRemote());
        }
        return instance;
    }

    /**
     * OldExamService is built as OldExamRemote.
     */
    private static WeakReference<OldExamService> oldExamService;
    public static OldExamService getOldExamService() {
        OldExamService instance = oldExamService == null ? null : oldExamService.get();
        if (instance == null) {
            oldExamService = new WeakReference<>(instance = new OldExamRemote());
        }
        return instance;
    }

    /**
     * PaperQuestionService is built as PaperQuestionRemote.
     */
    private static WeakReference<PaperQuestionService> paperQuestionService;
    public static PaperQuestionService getPaperQuestionService() {
        PaperQuestionService instance = paperQuestionService == null ? null : paperQuestionService.get();
        if (instance == null) {
            paperQuestionService = new WeakReference<>(instance = new PaperQuestionRemote());
        }
        return instance;
    }

    /**
     * Backed by ChoiceWriteRemote from remote.impl.
     */
    private static WeakReference<RankingService> rankingService;
    /**
     * Callers reach the ChoiceWriteRemote only through RankingService methods, because the getter
     * returns the interface type.
     */
    public static RankingService getRankingService() {
        RankingService instance = rankingService == null ? null : rankingService.get();
        if (instance == null) {
            rankingService = new WeakReference<>(instance = new ChoiceWriteRemote());
        }
        return instance;
    }

    /**
     * SubjectListService is built as SubjectRemote.
     */
    private static WeakReference<SubjectListService> subjectListService;
    public static SubjectListService getSubjectListService() {
        SubjectListService instance = subjectListService == null ? null : subjectListService.get();
        if (instance == null) {
            subjectListService = new WeakReference<>(instance = new SubjectRemote());
        }
        return instance;
    }

    /**
     * ImageService is built as ImageCompressRemote, a separate object from the
     * ImageQuestionUploader behind ChoiceSubmitService.
     */
    private static WeakReference<ImageService> imageService;
    public static ImageService getImageService() {
        ImageService instance = imageService == null ? null : imageService.get();
        if (instance == null) {
            imageService = new WeakReference<>(instance = new ImageCompressRemote());
        }
        return instance;
    }

    /**
     * StartAdService is built as StartRemote.
     */
    private static WeakReference<StartAdService> startAdService;
    public static StartAdService getStartAdService() {
        StartAdService instance = startAdService == null ? null : startAdService.get();
        if (instance == null) {
            startAdService = new WeakReference<>(instance = new StartRemote());
        }
        return instance;
    }

    /**
     * CardExchangeService is built as RewardRemote.
     */
    private static WeakReference<CardExchangeService> cardExchangeService;
    public static CardExchangeService getCardExchangeService() {
        CardExchangeService instance = cardExchangeService == null ? null : cardExchangeService.get();
        if (instance == null) {
            cardExchangeService = new WeakReference<>(instance = new RewardRemote());
        }
        return instance;
    }

    /**
     * Another service needs its own static field and getter in this same pattern, because each
     * reference is created and cleared on its own.
     */
    private static WeakReference<ChoiceSubmitService> choiceSubmitService;
    public static ChoiceSubmitService getChoiceSubmitService() {
        ChoiceSubmitService instance = choiceSubmitService == null ? null : choiceSubmitService.get();
        if (instance == null) {
            choiceSubmitService = new WeakReference<>(instance = new ImageQuestionUploader());
        }
        return instance;
    }
}
