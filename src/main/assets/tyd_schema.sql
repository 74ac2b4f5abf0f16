-- The print template file (.tyd, e.g. <RootPath>/TYDTemplate.tyd) is an SQLite database of this
-- schema, read by print.utils.DataBaseUtils. One row of Template is one page (ViewManger); its
-- elements are the rows of TemplateView. Enum columns hold the enum constant's name.
CREATE TABLE Template (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    CustomID TEXT NOT NULL DEFAULT '',     -- company id; '' = the template every company may use
    Name TEXT NOT NULL,                    -- e.g. TYDPaper (waybill), 签收模板, or a list keyword
    Sort INTEGER NOT NULL DEFAULT 0,       -- list templates: 0 header, 1 row, 2 footer
    Printer TEXT NOT NULL DEFAULT '',
    Width INTEGER NOT NULL,                -- pixels
    Height INTEGER NOT NULL,
    Direction INTEGER NOT NULL DEFAULT 0,  -- 1: printed rotated
    Paper TEXT NOT NULL DEFAULT '连续纸',   -- Paper_TYPE: 标签纸 | 连续纸
    MarkLabelSize INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE TemplateView (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    TemplateID INTEGER NOT NULL REFERENCES Template(ID),
    Kind TEXT NOT NULL,                    -- Label | Line | Picture
    Type TEXT NOT NULL DEFAULT '',         -- Line: Line_TYPE; Picture: Picture_TYPE
    StartX INTEGER NOT NULL DEFAULT 0,     -- Label: StartY is the text baseline
    StartY INTEGER NOT NULL DEFAULT 0,
    StopX INTEGER NOT NULL DEFAULT 0,
    StopY INTEGER NOT NULL DEFAULT 0,
    Width INTEGER NOT NULL DEFAULT 0,
    Height INTEGER NOT NULL DEFAULT 0,
    Content TEXT NOT NULL DEFAULT '',
    DBFieldName TEXT NOT NULL DEFAULT '',
    FunctionType TEXT NOT NULL DEFAULT '默认', -- Function_TYPE
    IsDBField INTEGER NOT NULL DEFAULT 0,
    IsNumber INTEGER NOT NULL DEFAULT 0,
    Format TEXT NOT NULL DEFAULT '',
    IsToUpper INTEGER NOT NULL DEFAULT 0,
    TextSize REAL NOT NULL DEFAULT 24,
    Color INTEGER NOT NULL DEFAULT -16777216,
    TextTypeface TEXT NOT NULL DEFAULT 'Regular', -- Font_TYPE
    Angle INTEGER NOT NULL DEFAULT 0,      -- degrees (pictures: 0, 90, 180, 270)
    MaxWidth INTEGER NOT NULL DEFAULT 0,
    StrokeWidth REAL NOT NULL DEFAULT 1,
    PaintStyle INTEGER NOT NULL DEFAULT 0,
    Radius REAL NOT NULL DEFAULT 0,
    CreateType INTEGER NOT NULL DEFAULT 0,
    ImageData BLOB
);
