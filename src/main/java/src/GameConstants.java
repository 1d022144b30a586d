package src;

/**
 * The game's fixed data: texts, layout and animation tables, task goals and prices.
 */
public interface GameConstants {
    /** Width of one character cell of the small monospace font. */
    int CHAR_WIDTH = 7;

    /** Height of one text line of the small font. */
    int FONT_HEIGHT = 12;

    /** The font height as the decision bar reads it. */
    int fontHeight = 12;

    /** Pitch of the lines that drawWrappedText lays out. */
    int LINE_HEIGHT = 13;

    /** Byte sizes of the actors' body files; those files are not shipped, so nothing is read. */
    int[] BODY_SIZES = {0, 0, 0, 0, 0};

    /** Byte sizes of the actors' palette files; not shipped. */
    int[] PALETTE_SIZES = {0, 0, 0, 0, 0};

    /** Byte sizes of the actors' arms files per weapon; not shipped. */
    int[][] ARMS_SIZES = {{0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}};

    /** Layout tiles: rim image, x, y, transform. Rows from 30 on are the corners. */
    int[][] LAYOUT_TILES = {{2, 0, 0, 0}, {2, 30, 0, 0}, {2, 60, 0, 0}, {2, 90, 0, 0}, {2, 120, 0, 0}, {2, 150, 0, 0}, {2, 180, 0, 0}, {2, 210, 0, 0}, {2, 0, 312, 3}, {2, 30, 312, 3}, {2, 60, 312, 3}, {2, 90, 312, 3}, {2, 120, 312, 3}, {2, 150, 312, 3}, {2, 180, 312, 3}, {2, 210, 312, 3}, {13, 0, 40, 0}, {13, 0, 80, 0}, {13, 0, 120, 0}, {13, 0, 160, 0}, {13, 0, 200, 0}, {13, 0, 240, 0}, {13, 0, 280, 0}, {13, 232, 40, 2}, {13, 232, 80, 2}, {13, 232, 120, 2}, {13, 232, 160, 2}, {13, 232, 200, 2}, {13, 232, 240, 2}, {13, 232, 280, 2}, {1, 0, 0, 0}, {1, 232, 0, 2}, {1, 0, 312, 1}, {1, 232, 312, 3}};

    /** Per map, its layers: type (0 tiles, 1 grid, 2 animation), sprite, grid rows, grid columns. */
    int[][][] MAP_LAYERS = {{{1, 0, 2, 8}, {0, 1, 0, 0}, {2, 0, 0, 0}}, {{1, 0, 2, 8}, {0, 1, 0, 0}, {2, 0, 0, 0}}, {{1, 0, 2, 8}, {0, 1, 0, 0}, {2, 0, 0, 0}}, {{1, 0, 2, 8}, {0, 1, 0, 0}, {2, 0, 0, 0}}, {{1, 0, 2, 8}, {0, 1, 0, 0}, {2, 0, 0, 0}}};

    /** Per map and layer, the entries: sprite or x, x or y, y or transform, unused, transform. */
    int[][][][] MAP_LAYER_DATA = {{{{0, 150, 0, 0, 0}}, {{1, 20, 230, 0, 0}, {1, 180, 230, 0, 2}}, {{2, 110, 200, 0, 0}, {-1, 0, 0, 0, 0}, {3, 110, 200, 0, 0}}}, {{{0, 150, 0, 0, 0}}, {{1, 20, 230, 0, 0}, {1, 180, 230, 0, 2}}, {{2, 110, 200, 0, 0}, {-1, 0, 0, 0, 0}, {3, 110, 200, 0, 0}}}, {{{0, 150, 0, 0, 0}}, {{1, 20, 230, 0, 0}, {1, 180, 230, 0, 2}}, {{2, 110, 200, 0, 0}, {-1, 0, 0, 0, 0}, {3, 110, 200, 0, 0}}}, {{{0, 150, 0, 0, 0}}, {{1, 20, 230, 0, 0}, {1, 180, 230, 0, 2}}, {{2, 110, 200, 0, 0}, {-1, 0, 0, 0, 0}, {3, 110, 200, 0, 0}}}, {{{0, 150, 0, 0, 0}}, {{1, 20, 230, 0, 0}, {1, 180, 230, 0, 2}}, {{2, 110, 200, 0, 0}, {-1, 0, 0, 0, 0}, {3, 110, 200, 0, 0}}}};

    /** Clip rows of the wind, banner and dander strips: id, x, y, width, height. */

    /** Wind clips. */
    byte[][] WIND_CLIPS = {{0, 0, 0, 16, 16}, {1, 16, 0, 16, 16}};

    /** Wind frames: clip row, transform, dx, dy. */
    byte[][][] WIND_FRAMES = {{{0, 0, -8, -40}}, {{1, 0, 0, -44}}, {{0, 2, 8, -48}}, {{1, 2, 16, -52}}};

    /** Cloud motion per character and special attack: 0 sideways, 1 down, 2 up. */
    byte[][] WIND_TYPES = {{0, 1, 2}, {0, 1, 2}, {0, 1, 2}, {0, 1, 2}, {0, 1, 2}};

    /** Wind offset per character and special attack. */
    byte[][][] WIND_OFFSETS = {{{10, 0}, {10, -10}, {0, -20}}, {{10, 0}, {10, -10}, {0, -20}}, {{10, 0}, {10, -10}, {0, -20}}, {{10, 0}, {10, -10}, {0, -20}}, {{10, 0}, {10, -10}, {0, -20}}};

    /** Super move banner clips. */
    byte[][] BANNER_CLIPS = {{0, 0, 0, 24, 24}, {1, 24, 0, 24, 24}};

    /** Banner part list per animation frame. */
    byte[][] BANNER_SEQUENCE = {{0}, {1}, {0}, {1}, {0}, {1}};

    /** Banner parts: clip row, transform, dx, dy. */
    byte[][][] BANNER_PARTS = {{{0, 0, -12, -60}, {1, 0, 12, -60}}, {{1, 0, -12, -64}, {0, 0, 12, -64}}};

    /** Dander aura clips. */
    byte[][] DANDER_CLIPS = {{0, 0, 0, 20, 20}, {1, 20, 0, 20, 20}};

    /** Dander part list per step. */
    byte[][] DANDER_SEQUENCE = {{0}, {1}, {0}, {1}};

    /** Dander parts: clip row, transform, dx, dy. */
    byte[][][] DANDER_PARTS = {{{0, 0, -10, -50}}, {{1, 0, -10, -54}}};

    /** Dander aura x shift per character. */
    byte[] DANDER_OFFSET_X = {0, 2, 0, -2, 4};

    /** Dander aura y shift per character. */
    byte[] DANDER_OFFSET_Y = {0, 4, 8, 0, 4};

    /** Hit spark layouts: effect sprite, transform, dx, dy. */
    byte[][][] EFFECT_CLIPS = {{{0, 0, -8, -8}}, {{1, 0, -10, -10}}, {{2, 0, -12, -12}}, {{3, 0, -8, -20}}};

    /** Hit spark frames per kind (0 hit, 1 guard) and step. */
    byte[][] MAP_TILE_FRAMES = {{0, 1, 2}, {3, 3, 3}};

    /** The key of each character's first special attack, as the tutorial names it. */
    int[] SPECIAL_KEYS = {7, 8, 9, 7, 8};

    /** The five heroes. */
    String[] characterNames = {"Tống Giang", "Lâm Xung", "Lỗ Trí Thâm", "Võ Tòng", "Lý Quỳ"};

    /** Story chapter of each hero. */
    String[] CHAPTER_NAMES = {"Tống Giang ", "Lâm Xung ", "Lỗ Trí Thâm ", "Võ Tòng ", "Lý Quỳ "};

    /** One line about each hero. */
    String[] CHARACTER_DESCRIPTIONS = {"Cập thời vũ, đầu lĩnh Lương Sơn, quyền pháp cân bằng.", "Báo tử đầu, giáo đầu tám mươi vạn cấm quân, thương pháp nhanh.", "Hoa hòa thượng, sức mạnh vô song, thiền trượng nặng.", "Hành giả, đả hổ anh hùng, song đao liên kích.", "Hắc toàn phong, song phủ cuồng bạo, máu dày."};

    /** The three special attacks, on keys 7, 8 and 9. */
    String[] SKILL_NAMES = {"Thất kiện ", "Bát kiện ", "Cửu kiện "};

    /** Each hero's five weapons; weapon 0 is the one he starts with. */
    String[][] WEAPON_NAMES = {{"Quyền Tống", "Đao Tống", "Kiếm Tống", "Thương Tống", "Phủ Tống"}, {"Quyền Lâm", "Đao Lâm", "Kiếm Lâm", "Thương Lâm", "Phủ Lâm"}, {"Quyền Lỗ", "Đao Lỗ", "Kiếm Lỗ", "Thương Lỗ", "Phủ Lỗ"}, {"Quyền Võ", "Đao Võ", "Kiếm Võ", "Thương Võ", "Phủ Võ"}, {"Quyền Lý", "Đao Lý", "Kiếm Lý", "Thương Lý", "Phủ Lý"}};

    /** The weapon names as the shop reads them. */
    String[][] weaponNames = {{"Quyền Tống", "Đao Tống", "Kiếm Tống", "Thương Tống", "Phủ Tống"}, {"Quyền Lâm", "Đao Lâm", "Kiếm Lâm", "Thương Lâm", "Phủ Lâm"}, {"Quyền Lỗ", "Đao Lỗ", "Kiếm Lỗ", "Thương Lỗ", "Phủ Lỗ"}, {"Quyền Võ", "Đao Võ", "Kiếm Võ", "Thương Võ", "Phủ Võ"}, {"Quyền Lý", "Đao Lý", "Kiếm Lý", "Thương Lý", "Phủ Lý"}};

    /** What each weapon adds to an attack. */
    String[] WEAPON_INFO = {": công kích bình thường", ": công kích +10", ": công kích +20", ": công kích +30", ": công kích +40"};

    /** Shop line per weapon. */
    String[] weaponIntros = {"", ": vũ khí nhẹ", ": vũ khí sắc bén", ": vũ khí dài", ": vũ khí nặng"};

    /** Shop detail per bought weapon. */
    String[] weaponDetails = {", công kích +10", ", công kích +20", ", công kích +30", ", công kích +40"};

    /** Price of each of the four weapons for sale. */
    int[] weaponPrices = {300, 600, 1000, 1500};

    /** Tips shown while loading. */
    String[] loadingTips = {"Ấn 4 hoặc 6 hai lần để chạy nhanh.", "Liên tục công kích ba lần sử dụng tam liên kích.", "Khi nộ khí tào mãn, ấn 7, 8, 9 sử dụng tất sát kĩ.", "Ấn 1, 2, 3 khiêu dược; trong khi nhảy ấn 5 công kích."};

    /** Help pages. */
    String[] helpPages = {"Ấn 4 lui về phía sau, ấn 6 tiến lên phía trước.|Song kích 4 hoặc 6 cấp thối, cấp tiến.|Ấn 1, 2, 3 khiêu dược.", "Ấn 5 công kích, liên tục ba lần là tam liên kích.|Lui về phía sau khi bị công kích là phòng ngự; phòng ngự tào về không thì bị phá.", "Đánh và bị đánh đều tăng nộ khí. Nộ khí mãn thì ấn 7, 8, 9 dùng tất sát kĩ.|Năng lượng mãn ấn 0 dùng vũ khí kĩ năng.", "Hoàn thành nhiệm vụ được kim tiễn và hiệp nghĩa. Kim tiễn mua vũ khí tại vũ khí phô."};

    /** Help on the quest screen. */
    String[] HELP_TEXTS = {"Chọn một nhiệm vụ, chiến thắng đối thủ và đạt các mục tiêu để nhận thưởng. Ấn trái nhuyễn kiện bắt đầu, hữu nhuyễn kiện trở lại."};

    /** Hints. */
    String[] HINT_TEXTS = {"Ấn 5 kiện tiến hành công kích.", "Vũ khí phô đã mở ra: dùng kim tiễn cấu mua vũ khí mới, thanh vọng càng cao vũ khí càng mạnh."};

    /** Story text of each hero's chapter. */
    String[] STORY_TEXTS = {"Tống Giang lên Lương Sơn, đánh bại các hảo hán để chứng minh võ nghệ.", "Lâm Xung lên Lương Sơn, đánh bại các hảo hán để chứng minh võ nghệ.", "Lỗ Trí Thâm lên Lương Sơn, đánh bại các hảo hán để chứng minh võ nghệ.", "Võ Tòng lên Lương Sơn, đánh bại các hảo hán để chứng minh võ nghệ.", "Lý Quỳ lên Lương Sơn, đánh bại các hảo hán để chứng minh võ nghệ."};

    /** The goal of each task: event code and its target. */
    int[][] TASK_GOALS = {{1, 2}, {23, 3}, {20, 1}, {4, 3}, {3, 2}, {21, 1}, {22, 1}, {25, 1}, {24, 1}, {9, 0}, {1, 3}, {23, 4}, {20, 2}, {4, 4}, {3, 3}, {21, 2}, {22, 2}, {25, 2}, {24, 2}, {9, 1}, {1, 4}, {23, 5}, {20, 3}, {4, 5}, {3, 4}, {21, 3}, {22, 3}, {25, 3}, {24, 3}, {9, 2}, {1, 5}, {23, 6}, {20, 4}, {4, 6}, {3, 5}, {21, 4}, {22, 4}, {25, 4}, {24, 4}, {9, 3}, {1, 6}, {23, 7}, {20, 5}, {4, 7}, {3, 6}, {21, 5}, {22, 5}, {25, 5}, {24, 5}, {9, 4}, {1, 7}, {23, 8}, {20, 6}, {4, 8}, {3, 7}, {21, 6}, {22, 6}, {25, 6}, {24, 6}, {9, 5}, {1, 8}, {23, 9}, {20, 7}, {4, 9}, {3, 8}, {21, 7}, {22, 7}, {25, 7}, {24, 7}, {9, 6}, {1, 9}, {23, 10}, {20, 8}, {4, 10}, {3, 9}, {21, 8}};

    /** Text of each task. */
    String[] TASK_DESCRIPTIONS = {"Chiến thắng đối thủ, phá phòng ngự đối thủ 2 lần.", "Chiến thắng đối thủ, liên kích 3 trảm.", "Chiến thắng đối thủ, 7 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, hoạt động trên không 3 lần.", "Chiến thắng đối thủ, thoát ra công kích 2 lần.", "Chiến thắng đối thủ, 8 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, 9 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, dùng vũ khí kĩ năng 1 lần.", "Chiến thắng đối thủ, văng ra vũ khí 1 lần.", "Chiến thắng đối thủ, thắng khi huyết lượng trên 80%.", "Chiến thắng đối thủ, phá phòng ngự đối thủ 3 lần.", "Chiến thắng đối thủ, liên kích 4 trảm.", "Chiến thắng đối thủ, 7 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, hoạt động trên không 4 lần.", "Chiến thắng đối thủ, thoát ra công kích 3 lần.", "Chiến thắng đối thủ, 8 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, 9 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, dùng vũ khí kĩ năng 2 lần.", "Chiến thắng đối thủ, văng ra vũ khí 2 lần.", "Chiến thắng đối thủ, thắng khi huyết lượng trên 80%.", "Chiến thắng đối thủ, phá phòng ngự đối thủ 4 lần.", "Chiến thắng đối thủ, liên kích 5 trảm.", "Chiến thắng đối thủ, 7 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, hoạt động trên không 5 lần.", "Chiến thắng đối thủ, thoát ra công kích 4 lần.", "Chiến thắng đối thủ, 8 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, 9 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, dùng vũ khí kĩ năng 3 lần.", "Chiến thắng đối thủ, văng ra vũ khí 3 lần.", "Chiến thắng đối thủ, thắng khi huyết lượng trên 80%.", "Chiến thắng đối thủ, phá phòng ngự đối thủ 5 lần.", "Chiến thắng đối thủ, liên kích 6 trảm.", "Chiến thắng đối thủ, 7 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, hoạt động trên không 6 lần.", "Chiến thắng đối thủ, thoát ra công kích 5 lần.", "Chiến thắng đối thủ, 8 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, 9 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, dùng vũ khí kĩ năng 4 lần.", "Chiến thắng đối thủ, văng ra vũ khí 4 lần.", "Chiến thắng đối thủ, thắng khi huyết lượng trên 80%.", "Chiến thắng đối thủ, phá phòng ngự đối thủ 6 lần.", "Chiến thắng đối thủ, liên kích 7 trảm.", "Chiến thắng đối thủ, 7 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, hoạt động trên không 7 lần.", "Chiến thắng đối thủ, thoát ra công kích 6 lần.", "Chiến thắng đối thủ, 8 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, 9 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, dùng vũ khí kĩ năng 5 lần.", "Chiến thắng đối thủ, văng ra vũ khí 5 lần.", "Chiến thắng đối thủ, thắng khi huyết lượng trên 80%.", "Chiến thắng đối thủ, phá phòng ngự đối thủ 7 lần.", "Chiến thắng đối thủ, liên kích 8 trảm.", "Chiến thắng đối thủ, 7 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, hoạt động trên không 8 lần.", "Chiến thắng đối thủ, thoát ra công kích 7 lần.", "Chiến thắng đối thủ, 8 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, 9 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, dùng vũ khí kĩ năng 6 lần.", "Chiến thắng đối thủ, văng ra vũ khí 6 lần.", "Chiến thắng đối thủ, thắng khi huyết lượng trên 80%.", "Chiến thắng đối thủ, phá phòng ngự đối thủ 8 lần.", "Chiến thắng đối thủ, liên kích 9 trảm.", "Chiến thắng đối thủ, 7 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, hoạt động trên không 9 lần.", "Chiến thắng đối thủ, thoát ra công kích 8 lần.", "Chiến thắng đối thủ, 8 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, 9 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, dùng vũ khí kĩ năng 7 lần.", "Chiến thắng đối thủ, văng ra vũ khí 7 lần.", "Chiến thắng đối thủ, thắng khi huyết lượng trên 80%.", "Chiến thắng đối thủ, phá phòng ngự đối thủ 9 lần.", "Chiến thắng đối thủ, liên kích 10 trảm.", "Chiến thắng đối thủ, 7 kiện tất sát trúng đối thủ.", "Chiến thắng đối thủ, hoạt động trên không 10 lần.", "Chiến thắng đối thủ, thoát ra công kích 9 lần.", "Chiến thắng đối thủ, 8 kiện tất sát trúng đối thủ."};

    /** Reward of each task: entrust money, reputation, task bonus. */
    int[][] TASK_REWARDS = {{100, 5, 50}, {120, 5, 60}, {140, 5, 70}, {160, 5, 80}, {180, 5, 90}, {200, 5, 100}, {220, 5, 110}, {240, 5, 120}, {260, 5, 130}, {280, 5, 140}, {300, 10, 150}, {320, 10, 160}, {340, 10, 170}, {360, 10, 180}, {380, 10, 190}, {400, 10, 200}, {420, 10, 210}, {440, 10, 220}, {460, 10, 230}, {480, 10, 240}, {500, 15, 250}, {520, 15, 260}, {540, 15, 270}, {560, 15, 280}, {580, 15, 290}, {600, 15, 300}, {620, 15, 310}, {640, 15, 320}, {660, 15, 330}, {680, 15, 340}, {700, 20, 350}, {720, 20, 360}, {740, 20, 370}, {760, 20, 380}, {780, 20, 390}, {800, 20, 400}, {820, 20, 410}, {840, 20, 420}, {860, 20, 430}, {880, 20, 440}, {900, 25, 450}, {920, 25, 460}, {940, 25, 470}, {960, 25, 480}, {980, 25, 490}, {1000, 25, 500}, {1020, 25, 510}, {1040, 25, 520}, {1060, 25, 530}, {1080, 25, 540}, {1100, 30, 550}, {1120, 30, 560}, {1140, 30, 570}, {1160, 30, 580}, {1180, 30, 590}, {1200, 30, 600}, {1220, 30, 610}, {1240, 30, 620}, {1260, 30, 630}, {1280, 30, 640}, {1300, 35, 650}, {1320, 35, 660}, {1340, 35, 670}, {1360, 35, 680}, {1380, 35, 690}, {1400, 35, 700}, {1420, 35, 710}, {1440, 35, 720}, {1460, 35, 730}, {1480, 35, 740}, {1500, 40, 750}, {1520, 40, 760}, {1540, 40, 770}, {1560, 40, 780}, {1580, 40, 790}, {1600, 40, 800}};
}
